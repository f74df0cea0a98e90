/*
 * Pairs the check status code with a msg string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 兑换码校验：status 0可用 1不通过 2已兑换
 */
public class DuihuanmaResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

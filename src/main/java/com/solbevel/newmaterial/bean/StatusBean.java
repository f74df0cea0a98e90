/*
 * Read-only status and message; status is text, so compare it as a string, not as a number.
 */
package com.solbevel.newmaterial.bean;

/**
 * 修改头像的结果，status 为"1"成功
 */
public class StatusBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

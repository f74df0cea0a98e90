/*
 * Two read-only int flags; both are 0 when not assigned.
 */
package com.solbevel.newmaterial.bean;

/**
 * 加好友前的校验结果：success 为0表示不能直接加人，is_vip 为1时提示开通会员
 */
public class AddStatusBean {
    private int success;
    private int is_vip;

    public int getSuccess() {
        return success;
    }

    public int getIs_vip() {
        return is_vip;
    }
}

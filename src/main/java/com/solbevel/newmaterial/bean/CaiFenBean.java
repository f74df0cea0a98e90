/*
 * Holds one ranking row: an avatar URL, a user name and the vote count.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材粉投票排行的一项
 */
public class CaiFenBean {
    private String avatar;
    private String user_name;
    /**
     * Kept as a String, so sorting or adding votes needs parsing first.
     */
    private String num;// 票数文本

    public String getAvatar() {
        return avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNum() {
        return num;
    }
}

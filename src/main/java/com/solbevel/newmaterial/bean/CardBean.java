/*
 * Holds the fields read from a recognised card, all as plain strings exposed only through getters,
 * so nothing here checks the email or address format.
 */
package com.solbevel.newmaterial.bean;

/**
 * 名片识别结果
 */
public class CardBean {
    private String nick_name;
    private String company_name;
    private String zhiwei;
    private String address;
    private String email;

    public String getNick_name() {
        return nick_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }
}

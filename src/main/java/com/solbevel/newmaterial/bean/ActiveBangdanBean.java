/*
 * Read-only record of eight fields, each exposed by a getter with no setter. The ints id and
 * active_degree default to 0 and the strings to null until populated.
 */
package com.solbevel.newmaterial.bean;

/**
 * 活跃榜单中的一位用户
 */
public class ActiveBangdanBean {
    private int id;
    private String avatar;
    private String nick_name;
    private String company_name;
    private String zhiwei;
    private String hangye;
    private String user_vip_img;
    private int active_degree;// 活跃度

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getHangye() {
        return hangye;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public int getActive_degree() {
        return active_degree;
    }
}

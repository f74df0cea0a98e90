/*
 * One row of the packet ranking, made up only of strings. Time and money are held as text, so any
 * sorting or arithmetic on them needs parsing first.
 */
package com.solbevel.newmaterial.bean;

/**
 * 红包领取排行
 */
public class HongbaoSortBean {
    private String user_id;
    private String nick_name;
    private String avatar;
    private String add_time_str;
    private String get_money;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getGet_money() {
        return get_money;
    }
}

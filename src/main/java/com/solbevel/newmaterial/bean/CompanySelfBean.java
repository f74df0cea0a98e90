/*
 * Holds one of the user's companies with ids, images, a member count and several int status flags,
 * and is Serializable so it can go through Java serialization.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 我的企业。company 为false的是搜索结果前的“创建企业”项
 */
public class CompanySelfBean implements Serializable {
    private int company_id;
    private String company_name;
    private String main_pic;
    private String renzheng_img;
    private int member_count;
    private int create_user_id;
    private int can_manage;
    private int check_status;
    private int is_renzheng;
    /**
     * Starts true, so every entry counts as a real company unless setCompany(false) marks it as
     * the placeholder row; that setter is the only way this class changes state.
     */
    private boolean company = true;

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public int getCan_manage() {
        return can_manage;
    }

    public int getCheck_status() {
        return check_status;
    }

    public int getIs_renzheng() {
        return is_renzheng;
    }

    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }
}

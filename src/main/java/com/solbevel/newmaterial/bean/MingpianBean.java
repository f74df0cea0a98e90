/*
 * Card entry with string profile fields, two int exchange codes and a checked flag. Only
 * switch_status can change after filling, through its setter, so a card's state can be updated in
 * place. switch_type and checked have no setter.
 */
package com.solbevel.newmaterial.bean;

/**
 * 名片墙中的名片，switch_status 同 GroupMemberBean，switch_type 为2是对方申请
 */
public class MingpianBean {
    /**
     * id is a String here, unlike the int ids used in several other beans.
     */
    private String id;
    private String nick_name;
    private String avatar;
    private String company_name;
    private String zhiwei;
    private String hangye;
    private String product;
    private String qiyehao_img;
    private String mingpian_vip_img;
    private String renzheng_img;
    private int switch_status;
    private int switch_type;
    /**
     * Has a getter but no setter, so it stays false unless it is filled from outside.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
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

    public String getProduct() {
        return product;
    }

    public String getQiyehao_img() {
        return qiyehao_img;
    }

    public String getMingpian_vip_img() {
        return mingpian_vip_img;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    /**
     * Updates only this code and leaves switch_type as filled, so the two codes can disagree until
     * the object is refilled.
     */
    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public int getSwitch_type() {
        return switch_type;
    }

    public boolean isChecked() {
        return checked;
    }
}

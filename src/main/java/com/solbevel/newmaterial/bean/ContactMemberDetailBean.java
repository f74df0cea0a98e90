/*
 * Holds one user's profile for a profile page: contact fields, company and location text, remark
 * and source, badge image URLs, weibo counters, the friend-state pair switch_status and
 * switch_type, and two nested lists of rank and picture entries. Only switch_status has a setter,
 * so the friend state can change in place while every other field keeps its first value.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 用户主页资料。switch_status：0、3加好友 1审核中(switch_type 为2时是对方申请) 2已是好友
 */
public class ContactMemberDetailBean {
    private String id;
    private String nick_name;
    private String avatar;
    private String mobile;
    private String email;
    private String weixin;
    private String company_name;
    private String zhiwei;
    private String hangye;
    private String product;
    private String province;
    private String city;
    private String remark_name;
    private String friend_source;
    private String renzheng_img;
    private String user_vip_img;
    private String weibo_name;
    /**
     * These counters are Strings, not ints, so arithmetic needs parsing first, e.g. "12" to 12.
     */
    private String weibo_count;
    private String follow_count;
    private String fans_count;
    /**
     * The unset default 0 falls into the add-friend group along with 3, so a missing status reads
     * as not yet friends.
     */
    private int switch_status;
    private int switch_type;
    private ArrayList<HangyeActiveInfo> hangye_active_rank;
    private ArrayList<WeiboDongtai> weibo_pics;

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getWeixin() {
        return weixin;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getFriend_source() {
        return friend_source;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public String getWeibo_name() {
        return weibo_name;
    }

    public String getWeibo_count() {
        return weibo_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    /**
     * Changes local state only; switch_type is left as it was, so a status of 1 still pairs with
     * whatever type it had.
     */
    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public int getSwitch_type() {
        return switch_type;
    }

    public ArrayList<HangyeActiveInfo> getHangye_active_rank() {
        return hangye_active_rank;
    }

    public ArrayList<WeiboDongtai> getWeibo_pics() {
        return weibo_pics;
    }

    /**
     * One rank entry: a String hangye and its int rank.
     */
    public static class HangyeActiveInfo {
        private String hangye;
        private int rank;

        public String getHangye() {
            return hangye;
        }

        public int getRank() {
            return rank;
        }
    }

    /**
     * Wraps a single image URL per entry.
     */
    public static class WeiboDongtai {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}

/*
 * Bean for one group's ticket page: its id, title, cover image, summary, sign-up and exchange
 * flags, one jump target, and lists of TicketBean and HomeBanner items. Accessors are plain, and
 * the list getters return the stored lists themselves.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

public class TicketListDetailBean {
    private int can_exchange;//0 不能 1 可以 当分类为活动票的时候是否可以兑换
    private int group_id;// 大选id
    /**
     * Stored as an int, not a boolean: 0 and 1 are the documented values, and other values pass
     * through unchecked.
     */
    private int hasBaoming;//是否报名了 0未报名 1已报名
    private String title;// 大选名称
    private String img_url;// 大选背景图
    private String share_reduction;//活动简介
    private HomeBanner jumpDic;//跳转字段
    /**
     * Stays null until set, which callers must tell apart from an empty list.
     */
    private ArrayList<TicketBean> ticket_list;
    private ArrayList<HomeBanner> ad_list;

    public int getCan_exchange() {
        return can_exchange;
    }

    public void setCan_exchange(int can_exchange) {
        this.can_exchange = can_exchange;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getHasBaoming() {
        return hasBaoming;
    }

    public void setHasBaoming(int hasBaoming) {
        this.hasBaoming = hasBaoming;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShare_reduction() {
        return share_reduction;
    }

    public void setShare_reduction(String share_reduction) {
        this.share_reduction = share_reduction;
    }

    /**
     * Returns the same list object held here, so a caller that adds or removes items changes this
     * bean too.
     */
    public ArrayList<TicketBean> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(ArrayList<TicketBean> ticket_list) {
        this.ticket_list = ticket_list;
    }

    public HomeBanner getJumpDic() {
        return jumpDic;
    }

    public void setJumpDic(HomeBanner jumpDic) {
        this.jumpDic = jumpDic;
    }

    public ArrayList<HomeBanner> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<HomeBanner> ad_list) {
        this.ad_list = ad_list;
    }
}

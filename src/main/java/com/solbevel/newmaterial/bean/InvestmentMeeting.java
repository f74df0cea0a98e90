/*
 * Holds one meeting or event as display data: text fields, status codes and counters, mostly
 * read-only. Two fields are set on the client: month, through a chaining setter, and monthHeader,
 * through its own setter, so a list builder can tag items while it groups them by month. Both stay
 * 0 and false unless a caller sets them.
 */
package com.solbevel.newmaterial.bean;

/**
 * 会议/活动。i_bm_status 0-3 为报名状态徽标；monthHeader 为年度排期中每月第一项
 */
public class InvestmentMeeting {
    private int id;
    private String title;
    private String img_url;
    private String time;
    private String location;
    private String link_url;
    private String category_name;
    private String bm_status;
    /**
     * Int status code kept beside the text bm_status; they are independent fields, and nothing
     * here keeps them consistent.
     */
    private int i_bm_status;
    private String canhui_price;
    /**
     * The price is held in two string forms and neither is parsed here, so any numeric use needs
     * conversion first.
     */
    private String canhui_price_str;
    private int click;
    private int is_sys;
    private int is_top;
    private int live_type;// 1直播
    private int status;// 我发布的：0通过 1审核中 2未通过
    private String remark;
    private String left_text;
    private String left_text_color;
    private int right_btn_type;
    private int month;
    private boolean monthHeader;

    /**
     * Returns this so the call can be used inline, e.g. list.add(item.setMonth(5)); setMonthHeader
     * returns void, so it cannot follow it in a chain.
     */
    public InvestmentMeeting setMonth(int month) {
        this.month = month;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getBm_status() {
        return bm_status;
    }

    public int getI_bm_status() {
        return i_bm_status;
    }

    public String getCanhui_price() {
        return canhui_price;
    }

    public String getCanhui_price_str() {
        return canhui_price_str;
    }

    public int getClick() {
        return click;
    }

    public int getIs_sys() {
        return is_sys;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getLive_type() {
        return live_type;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getLeft_text() {
        return left_text;
    }

    public String getLeft_text_color() {
        return left_text_color;
    }

    public int getRight_btn_type() {
        return right_btn_type;
    }

    public int getMonth() {
        return month;
    }

    public boolean isMonthHeader() {
        return monthHeader;
    }

    public void setMonthHeader(boolean monthHeader) {
        this.monthHeader = monthHeader;
    }
}

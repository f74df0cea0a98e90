/*
 * Read-only report entry made of descriptive strings and two int fields. Type, page count and
 * update time are stored as strings, not numbers.
 */
package com.solbevel.newmaterial.bean;

/**
 * 研报
 */
public class IndustryResearch {
    private int id;
    private String title;
    private String img_url;
    private String hangye;
    private String update_time;
    private String yb_leixing;
    private String yb_yema;
    /**
     * Download count as an int, which is 0 when the data is absent.
     */
    private int down_num;
    /**
     * An int flag rather than a boolean, so absent data reads as 0.
     */
    private int hasAttach;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getHangye() {
        return hangye;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getYb_leixing() {
        return yb_leixing;
    }

    public String getYb_yema() {
        return yb_yema;
    }

    public int getDown_num() {
        return down_num;
    }

    public int getHasAttach() {
        return hasAttach;
    }
}

/*
 * Read-only entry for an online video activity: string activity id, title, two image addresses and
 * an int head count.
 */
package com.solbevel.newmaterial.bean;

/**
 * 直播/线上视频
 */
public class VideonLineBean {
    private String activity_id;
    private String title;
    private String img_url;
    private String img_url2;
    private int num;// 人数

    public String getActivity_id() {
        return activity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url2() {
        return img_url2;
    }

    public int getNum() {
        return num;
    }
}

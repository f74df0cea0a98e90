/*
 * Read-only category with an int id, a title and an image address.
 */
package com.solbevel.newmaterial.bean;

/**
 * 视频分类
 */
public class VideoCategoryBean {
    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}

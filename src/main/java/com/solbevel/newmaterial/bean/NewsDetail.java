/*
 * Serializable detail record of id, title, image and content, so it can be passed whole; the
 * fields stay at their defaults unless filled from outside.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 新品详情
 */
public class NewsDetail implements Serializable {
    private int id;
    private String title;
    private String img_url;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only pair of title and image address strings, null until filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 会员权益
 */
public class QuanyiBean {
    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}

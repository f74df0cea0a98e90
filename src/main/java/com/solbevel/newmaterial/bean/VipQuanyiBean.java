/*
 * Read-only VIP benefit with a title and an image address.
 */
package com.solbevel.newmaterial.bean;

/**
 * VIP权益
 */
public class VipQuanyiBean {
    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}

/*
 * Read-only item of an int id and three strings (title, img_url and zhaiyao), null until filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 新品
 */
public class Product {
    private int id;
    private String title;
    private String img_url;
    private String zhaiyao;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }
}

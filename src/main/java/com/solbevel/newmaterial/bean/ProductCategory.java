/*
 * Category entry with a settable id and title; img_url has only a getter, so it stays null unless
 * filled from outside.
 */
package com.solbevel.newmaterial.bean;

/**
 * 商城分类
 */
public class ProductCategory {
    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}

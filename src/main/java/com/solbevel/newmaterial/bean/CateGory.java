/*
 * Holds one category entry: int id, title and image URL, with getters only.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材料学堂分类
 */
public class CateGory {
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

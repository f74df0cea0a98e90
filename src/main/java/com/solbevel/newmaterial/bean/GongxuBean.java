/*
 * Holds one entry with an int id, a category_name separate from its title, an image URL and an
 * unparsed add time string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 供需分类
 */
public class GongxuBean {
    private int id;
    private String category_name;
    private String title;
    private String img_url;
    private String add_time;

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAdd_time() {
        return add_time;
    }
}

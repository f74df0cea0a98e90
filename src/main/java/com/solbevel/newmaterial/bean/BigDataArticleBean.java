/*
 * Holds one article row for a list: a numeric id, a title, an image URL and an add time kept as an
 * unparsed string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 应用大数据文章列表项
 */
public class BigDataArticleBean {
    private int id;
    private String title;
    private String img_url;
    private String add_time;

    public int getId() {
        return id;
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

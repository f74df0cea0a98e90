/*
 * Read-only scrolling item of an int id and four strings. add_time and click are text, so the
 * click count needs parsing before any arithmetic.
 */
package com.solbevel.newmaterial.bean;

/**
 * 人才滚动资讯
 */
public class RencaiLooperBean {
    private int id;
    private String title;
    private String img_url;
    private String add_time;
    private String click;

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

    public String getClick() {
        return click;
    }
}

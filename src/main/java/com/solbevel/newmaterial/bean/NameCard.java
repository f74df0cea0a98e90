/*
 * Read-only card made of an int id and four strings (title, img_url, company and zhiwei), all 0 or
 * null until filled from outside.
 */
package com.solbevel.newmaterial.bean;

/**
 * 名片
 */
public class NameCard {
    private int id;
    private String title;
    private String img_url;
    private String company;
    private String zhiwei;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCompany() {
        return company;
    }

    public String getZhiwei() {
        return zhiwei;
    }
}

package com.solbevel.newmaterial.bean;

/**
 * 名片
 */
public class NameCard {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

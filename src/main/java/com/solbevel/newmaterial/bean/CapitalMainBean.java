/*
 * Holds one tag as an int id and a display title.
 */
package com.solbevel.newmaterial.bean;

/**
 * 研报分类标签
 */
public class CapitalMainBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

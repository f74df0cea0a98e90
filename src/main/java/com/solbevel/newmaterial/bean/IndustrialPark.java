/*
 * Read-only list item of id, title and image address; it has no setters, so the fields stay at
 * their defaults unless filled externally.
 */
package com.solbevel.newmaterial.bean;

/**
 * 产业园
 */
public class IndustrialPark {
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

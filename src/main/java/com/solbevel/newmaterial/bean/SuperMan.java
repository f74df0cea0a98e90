package com.solbevel.newmaterial.bean;

/**
 * 人才
 */
public class SuperMan {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

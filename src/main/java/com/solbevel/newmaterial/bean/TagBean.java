/*
 * Read-only tag with an int id, an image address and an int layer level.
 */
package com.solbevel.newmaterial.bean;

/**
 * 专栏标签，class_layer 为层级
 */
public class TagBean {
    private int id;
    private String img_url;
    private int class_layer;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getClass_layer() {
        return class_layer;
    }
}

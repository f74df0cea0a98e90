/*
 * Read-only title and content pair, both strings, used as introductory text.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材料馆介绍
 */
public class TipBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

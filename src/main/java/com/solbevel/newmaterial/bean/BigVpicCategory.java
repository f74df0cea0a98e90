/*
 * Holds one category entry that carries a logo URL and a text body in place of an img_url,
 * readable only through getters.
 */
package com.solbevel.newmaterial.bean;

/**
 * 大V分类（带图标和简介）
 */
public class BigVpicCategory {
    private int id;
    private String title;
    private String logo;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }
}

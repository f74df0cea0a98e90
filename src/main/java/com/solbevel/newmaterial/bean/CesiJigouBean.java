/*
 * Holds the id, title and image URL that a shared card shows, with no setters.
 */
package com.solbevel.newmaterial.bean;

/**
 * 聊天中分享的测试机构卡片
 */
public class CesiJigouBean {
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

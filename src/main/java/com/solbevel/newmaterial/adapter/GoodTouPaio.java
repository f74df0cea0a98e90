/*
 * Read-only holder for one candidate's id, title and image URL, with getters and no setters.
 */
package com.solbevel.newmaterial.adapter;

/**
 * 材女郎评选的一位候选人(卡片数据)，由 GET_LIST_CAILIAO 返回，卡片背景用 img_url
 */
public class GoodTouPaio {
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

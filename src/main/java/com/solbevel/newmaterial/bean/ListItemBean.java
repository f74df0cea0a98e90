/*
 * Immutable list row that pairs a title with an int resource id, both fixed by the constructor.
 */
package com.solbevel.newmaterial.bean;

/**
 * “我的”列表项：标题和图标
 */
public class ListItemBean {
    private String title;
    private int resId;

    public ListItemBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}

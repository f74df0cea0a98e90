/*
 * Immutable entry that pairs an int drawable resource id with a title, both set only in the
 * constructor.
 */
package com.solbevel.newmaterial.bean;

/**
 * 功能入口：图标和标题
 */
public class ModuleBean {
    private int drawableResid;
    private String title;

    public ModuleBean(int drawableResid, String title) {
        this.drawableResid = drawableResid;
        this.title = title;
    }

    public int getDrawableResid() {
        return drawableResid;
    }

    public String getTitle() {
        return title;
    }
}

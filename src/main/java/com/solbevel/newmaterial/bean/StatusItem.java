/*
 * A label with its submitted value and a show flag, all with setters so a list of labels can be
 * edited in place.
 */
package com.solbevel.newmaterial.bean;

/**
 * 新闻分类标签，show 为是否显示
 */
public class StatusItem {
    private String item;
    private String value;
    /**
     * Defaults to false until setShow is called.
     */
    private boolean show;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

/*
 * Represents one filter or category option that can hold child options of the same type, forming a
 * tree through children. The constructors fill different fields: a title alone, or an item with a
 * value, while the no-argument form leaves everything at defaults. checked holds selection state,
 * and because the class is Serializable the whole tree, children included, can be serialized in
 * one piece.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选/分类项：item 显示文字，value 提交值；分类接口用 title/id
 */
public class SortItem implements Serializable {
    private String id;
    private String title;
    private String item;
    private String value;
    private String tag;
    private String img_url;
    private int type;
    private boolean checked;
    /**
     * Null until set; an item without children is a leaf.
     */
    private ArrayList<SortItem> children;

    public SortItem() {
    }

    public SortItem(String title) {
        this.title = title;
    }

    public SortItem(String item, String value) {
        this.item = item;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this so the id can be chained onto construction, for example new
     * SortItem("x").setId("3") yields an item with title "x" and id "3".
     */
    public SortItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getTag() {
        return tag;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<SortItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SortItem> children) {
        this.children = children;
    }
}

/*
 * Read-only topic row whose id is a String, unlike YunCourseBean's int id, so compare ids with
 * equals rather than ==.
 */
package com.solbevel.newmaterial.bean;

/**
 * 专题，type 为1时进入单层列表页，否则进入分类页
 */
public class ZhuanTiBean {
    private String id;
    private String title;
    private String content;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}

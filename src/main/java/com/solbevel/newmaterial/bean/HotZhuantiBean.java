/*
 * Read-only topic entry holding an id, a title and a jump code, all 0 or null until filled from
 * outside.
 */
package com.solbevel.newmaterial.bean;

/**
 * 热门专题，jump_type 决定进入的页面
 */
public class HotZhuantiBean {
    private int id;
    private String title;
    private int jump_type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getJump_type() {
        return jump_type;
    }
}

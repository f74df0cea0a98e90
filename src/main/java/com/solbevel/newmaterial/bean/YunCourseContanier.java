/*
 * Keeps the given course list by reference; getList returns that same object, so edits are shared.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 我的课程
 */
public class YunCourseContanier {
    private ArrayList<YunCourseBean> list;

    public YunCourseContanier(ArrayList<YunCourseBean> list) {
        this.list = list;
    }

    public ArrayList<YunCourseBean> getList() {
        return list;
    }
}

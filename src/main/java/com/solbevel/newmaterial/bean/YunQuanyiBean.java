/*
 * One titled group of courses; like YunCourseBean it has only getters, so reflection alone fills
 * category_id, title and list.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 云课堂VIP权益分组
 */
public class YunQuanyiBean {
    private int category_id;
    private String title;
    private ArrayList<YunCourseBean> list;

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<YunCourseBean> getList() {
        return list;
    }
}

/*
 * Holds one category with an int id, a title and the News list under it; the getter returns that
 * same list.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 十三五规划分类
 */
public class FiveYearPlanCategory {
    private int id;
    private String title;
    private ArrayList<News> ds;// 该分类下的新闻

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<News> getDs() {
        return ds;
    }
}

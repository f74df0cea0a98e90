package com.solbevel.newmaterial.bean;

/**
 * 十三五规划分类
 */
public class FiveYearPlanCategory {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

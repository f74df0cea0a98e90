package com.solbevel.newmaterial.bean;

/**
 * 供需分类
 */
public class GongxuBean {
    private int id;
    private String category_name;

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}

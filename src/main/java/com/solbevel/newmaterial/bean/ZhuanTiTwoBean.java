/*
 * A topic plus its CateGory list in ds; id is a String, and every field is filled by reflection
 * only.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 材料学堂专题及其分类
 */
public class ZhuanTiTwoBean {
    private String id;
    private String title;
    private ArrayList<CateGory> ds;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<CateGory> getDs() {
        return ds;
    }
}

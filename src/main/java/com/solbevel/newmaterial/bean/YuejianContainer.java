/*
 * Keeps the given Professor list by reference; getList returns that same list, so edits through
 * either are shared.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页推荐专家
 */
public class YuejianContainer {
    private ArrayList<Professor> list;

    public YuejianContainer(ArrayList<Professor> list) {
        this.list = list;
    }

    public ArrayList<Professor> getList() {
        return list;
    }
}

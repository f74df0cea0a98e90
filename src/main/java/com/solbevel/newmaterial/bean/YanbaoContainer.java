/*
 * Wraps a list of research reports given at construction; the list is stored as passed, not
 * copied.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页推荐研报
 */
public class YanbaoContainer {
    private ArrayList<IndustryResearch> list;

    public YanbaoContainer(ArrayList<IndustryResearch> list) {
        this.list = list;
    }

    public ArrayList<IndustryResearch> getList() {
        return list;
    }
}

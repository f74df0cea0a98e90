/*
 * Wraps a project list as one item and keeps the given list reference rather than a copy.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页推荐项目
 */
public class ProjectContainer {
    private ArrayList<Project> list;

    public ProjectContainer(ArrayList<Project> list) {
        this.list = list;
    }

    public ArrayList<Project> getList() {
        return list;
    }
}

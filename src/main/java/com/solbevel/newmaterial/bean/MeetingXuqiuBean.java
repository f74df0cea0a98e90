/*
 * One question with its choices held as XChildBean items; the title and list stay null and single
 * stays false unless filled.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 报名需求问题，single 为单选
 */
public class MeetingXuqiuBean {
    private String title;
    private boolean single;
    private ArrayList<XChildBean> list;

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return single;
    }

    public ArrayList<XChildBean> getList() {
        return list;
    }
}

/*
 * One group of meetings under an id and a title; the list reuses InvestmentMeeting and stays null
 * unless filled.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 培训/供应链活动的一个分组
 */
public class PeixunHuodongBean {
    private int id;
    private String title;
    private ArrayList<InvestmentMeeting> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<InvestmentMeeting> getList() {
        return list;
    }
}

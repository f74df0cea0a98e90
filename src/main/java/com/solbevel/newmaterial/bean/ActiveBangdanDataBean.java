/*
 * Holds three independently settable lists. Each getter returns the stored list itself, and any
 * period not yet set returns null.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 活跃榜单的本地缓存：今日/本周/本月三份列表，切换标签时不再重新请求
 */
public class ActiveBangdanDataBean {
    private ArrayList<ActiveBangdanBean> todayBangdanList;
    private ArrayList<ActiveBangdanBean> weekBangdanList;
    private ArrayList<ActiveBangdanBean> monthBangdanList;

    public ArrayList<ActiveBangdanBean> getTodayBangdanList() {
        return todayBangdanList;
    }

    /**
     * Stores the reference passed in, so later changes to that list show up here too.
     */
    public void setTodayBangdanList(ArrayList<ActiveBangdanBean> todayBangdanList) {
        this.todayBangdanList = todayBangdanList;
    }

    public ArrayList<ActiveBangdanBean> getWeekBangdanList() {
        return weekBangdanList;
    }

    public void setWeekBangdanList(ArrayList<ActiveBangdanBean> weekBangdanList) {
        this.weekBangdanList = weekBangdanList;
    }

    public ArrayList<ActiveBangdanBean> getMonthBangdanList() {
        return monthBangdanList;
    }

    public void setMonthBangdanList(ArrayList<ActiveBangdanBean> monthBangdanList) {
        this.monthBangdanList = monthBangdanList;
    }
}

/*
 * Mutable holder of one UserData and three GroupMemberBean lists, with a getter and a setter for
 * each, so it can be assembled piece by piece. The setters store the given references without
 * copying, so a list edited elsewhere changes here too. Any part that is never set stays null, so
 * readers must check each part before using it.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 人脉推荐的本地缓存：今日/本周/本月注册列表和人脉数据
 */
public class RenmaiDataBean1 {
    private UserData userData;
    private ArrayList<GroupMemberBean> todayZhuceList;
    private ArrayList<GroupMemberBean> weekZhuceList;
    private ArrayList<GroupMemberBean> monthZhuceList;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public ArrayList<GroupMemberBean> getTodayZhuceList() {
        return todayZhuceList;
    }

    public void setTodayZhuceList(ArrayList<GroupMemberBean> todayZhuceList) {
        this.todayZhuceList = todayZhuceList;
    }

    public ArrayList<GroupMemberBean> getWeekZhuceList() {
        return weekZhuceList;
    }

    public void setWeekZhuceList(ArrayList<GroupMemberBean> weekZhuceList) {
        this.weekZhuceList = weekZhuceList;
    }

    public ArrayList<GroupMemberBean> getMonthZhuceList() {
        return monthZhuceList;
    }

    public void setMonthZhuceList(ArrayList<GroupMemberBean> monthZhuceList) {
        this.monthZhuceList = monthZhuceList;
    }
}

/*
 * Wraps a meeting list as one item. The constructor keeps the given list reference, so later edits
 * to that list show here.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页推荐会议
 */
public class MeetingContainerBean {
    private ArrayList<InvestmentMeeting> list;

    public MeetingContainerBean(ArrayList<InvestmentMeeting> list) {
        this.list = list;
    }

    public ArrayList<InvestmentMeeting> getList() {
        return list;
    }
}

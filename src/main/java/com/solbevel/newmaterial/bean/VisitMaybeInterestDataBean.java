/*
 * Groups three lists of GroupMemberBean: visitors, people the user may know and people of
 * interest. Each list is read-only here and stays null if it was never filled.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 访客/可能认识/可能感兴趣的人
 */
public class VisitMaybeInterestDataBean {
    private ArrayList<GroupMemberBean> visitList;
    private ArrayList<GroupMemberBean> maybeKnowList;
    private ArrayList<GroupMemberBean> interestList;

    public ArrayList<GroupMemberBean> getVisitList() {
        return visitList;
    }

    public ArrayList<GroupMemberBean> getMaybeKnowList() {
        return maybeKnowList;
    }

    public ArrayList<GroupMemberBean> getInterestList() {
        return interestList;
    }
}

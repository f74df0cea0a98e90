/*
 * Event object wrapping a list of GroupMemberBean. The constructor and setter keep the given list
 * itself, not a copy.
 */
package com.solbevel.newmaterial.bean;

import java.util.List;

public class UpdateKehuRecommendPageEvent {

    private List<GroupMemberBean> list;

    public UpdateKehuRecommendPageEvent(List<GroupMemberBean> list) {
        this.list = list;
    }

    public List<GroupMemberBean> getList() {
        return list;
    }

    public void setList(List<GroupMemberBean> list) {
        this.list = list;
    }
}

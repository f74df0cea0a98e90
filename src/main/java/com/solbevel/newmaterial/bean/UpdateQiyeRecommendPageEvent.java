/*
 * Event object wrapping a list of CompanySelfBean. The constructor and setter keep the given list
 * itself, not a copy.
 */
package com.solbevel.newmaterial.bean;

import java.util.List;

public class UpdateQiyeRecommendPageEvent {

    private List<CompanySelfBean> list;

    public UpdateQiyeRecommendPageEvent(List<CompanySelfBean> list) {
        this.list = list;
    }

    public List<CompanySelfBean> getList() {
        return list;
    }

    public void setList(List<CompanySelfBean> list) {
        this.list = list;
    }
}

/*
 * Event object wrapping a list of SmallVideoDetailBean. The constructor and setter keep the given
 * list itself, not a copy.
 */
package com.solbevel.newmaterial.bean;

import java.util.List;

public class UpdateSmallVideoPageEvent {

    private List<SmallVideoDetailBean> list;

    public UpdateSmallVideoPageEvent(List<SmallVideoDetailBean> list) {
        this.list = list;
    }

    public List<SmallVideoDetailBean> getList() {
        return list;
    }

    public void setList(List<SmallVideoDetailBean> list) {
        this.list = list;
    }
}

/*
 * Holds one list of TopicGroupArticleBean. The constructor and setter keep the list passed in, not
 * a copy, and it may be null.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

public class TopicContainer {

    private ArrayList<TopicGroupArticleBean> list;

    public TopicContainer(ArrayList<TopicGroupArticleBean> list) {
        this.list = list;
    }

    public ArrayList<TopicGroupArticleBean> getList() {
        return list;
    }

    public void setList(ArrayList<TopicGroupArticleBean> list) {
        this.list = list;
    }
}

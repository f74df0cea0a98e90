/*
 * Holds a group's detail; title and notice have setters so they can be edited in place, and the
 * class is Serializable so the edited object can go through Java serialization whole.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 通讯录详情，也整体作为 obj 提交
 */
public class ContactGroupDetailBean implements Serializable {
    private String id;
    private String title;
    private String notice;
    private String company_tags;
    private int need_join;// 0无需加入
    private int join_status;// 1已加入

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters exist only for title and notice; every other field keeps the value it was first
     * given.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCompany_tags() {
        return company_tags;
    }

    public int getNeed_join() {
        return need_join;
    }

    public int getJoin_status() {
        return join_status;
    }
}

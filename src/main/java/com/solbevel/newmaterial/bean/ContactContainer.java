/*
 * Wraps a list of ContactGroupBean passed in at construction; the getter hands back that same
 * list, so changes made through either reference show in both.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页推荐通讯录
 */
public class ContactContainer {
    private ArrayList<ContactGroupBean> list;

    public ContactContainer(ArrayList<ContactGroupBean> list) {
        this.list = list;
    }

    public ArrayList<ContactGroupBean> getList() {
        return list;
    }
}

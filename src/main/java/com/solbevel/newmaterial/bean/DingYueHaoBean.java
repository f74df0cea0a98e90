/*
 * Holds one account entry with a setter for every field, so code can build or edit an entry in
 * place, and is Serializable so it can go through Java serialization.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 订阅号/企业号。hasding：1已订阅
 */
public class DingYueHaoBean implements Serializable {
    /**
     * String id, so compare with equals.
     */
    private String id;
    private String title;
    private String img_url;
    private String content;
    private String add_time;
    /**
     * Default 0 reads as not subscribed.
     */
    private int hasding;
    private int dingNum;
    private int c_type;
    private int sort_id;
    /**
     * c_type, sort_id and myCreate are plain ints whose values are given no meaning in this class.
     */
    private int myCreate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getHasding() {
        return hasding;
    }

    /**
     * hasding and dingNum are separate and nothing here keeps them in step, so a toggle changes
     * both, e.g. hasding 0 to 1 with dingNum 7 to 8.
     */
    public void setHasding(int hasding) {
        this.hasding = hasding;
    }

    public int getDingNum() {
        return dingNum;
    }

    public void setDingNum(int dingNum) {
        this.dingNum = dingNum;
    }

    public int getC_type() {
        return c_type;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public int getMyCreate() {
        return myCreate;
    }

    public void setMyCreate(int myCreate) {
        this.myCreate = myCreate;
    }
}

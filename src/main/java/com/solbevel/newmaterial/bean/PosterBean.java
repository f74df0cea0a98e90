/*
 * Serializable poster record with a getter and a setter for every field, so it can be built
 * locally or filled from outside and then passed whole. id is a String, while share_point is an
 * int that defaults to 0.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 分享海报
 */
public class PosterBean implements Serializable {
    private String id;
    private String img_url;
    private int share_point;// 分享可得积分

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getShare_point() {
        return share_point;
    }

    public void setShare_point(int share_point) {
        this.share_point = share_point;
    }
}

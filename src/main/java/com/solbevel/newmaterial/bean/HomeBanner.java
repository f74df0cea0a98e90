/*
 * Holds one banner or jump entry: image, title and link fields plus the type and article_id pair
 * that selects where a tap leads. The class is Serializable, so an instance can be passed whole.
 * The empty constructor is for field-by-field filling, and the second constructor sets only the
 * jump triple. Only some fields have setters, and the rest keep their Java defaults (0 or null)
 * unless they are filled from outside, for example by reflection.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 广告/跳转字段(jumpDic)：AppUtils.doPageJump 按 type 跳转，article_id 为0时一般进入列表，否则进入详情
 */
public class HomeBanner implements Serializable {
    private int id;
    private int type;
    private int type1;
    private int article_id;
    private int place;
    private String link_url;
    private String title;
    private String img_url;
    private String img_url2;
    private int img_src;
    private int is_hot;// 1热门
    private int resourceId;// 本地图标
    private int unReadMessage;
    private String share_id;
    private String share_zhaiyao;
    private String zhaiyao;

    /**
     * Leaves every field at its default, so type and article_id are 0 and all strings are null
     * until something sets them.
     */
    public HomeBanner() {
    }

    /**
     * Builds a jump-only entry and leaves title, images and counters at their defaults; for
     * example, new HomeBanner(2, 0, null) gives type 2 with article_id 0.
     */
    public HomeBanner(int type, int article_id, String link_url) {
        this.type = type;
        this.article_id = article_id;
        this.link_url = link_url;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType1() {
        return type1;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public int getPlace() {
        return place;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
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

    public String getImg_url2() {
        return img_url2;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getUnReadMessage() {
        return unReadMessage;
    }

    public int getImg_src() {
        return img_src;
    }

    public void setImg_src(int img_src) {
        this.img_src = img_src;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getShare_zhaiyao() {
        return share_zhaiyao;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    @Override
    public String toString() {
        // Prints only the three jump fields and the title, so ids, images and counters never
        // appear in logs.
        return "HomeBanner{type=" + type + ", article_id=" + article_id + ", link_url=" + link_url + ", title=" + title + "}";
    }
}

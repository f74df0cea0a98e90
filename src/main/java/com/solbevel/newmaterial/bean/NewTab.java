/*
 * Read-only column descriptor with an id, a title, a link and six int codes, including the
 * default, fixed and subscription flags. None of them has a setter, so a local subscription change
 * cannot be written back into this object.
 */
package com.solbevel.newmaterial.bean;

/**
 * 新闻栏目。list_type 决定栏目页面，ding_status 1已订阅 0未订阅
 */
public class NewTab {
    private int id;
    private String title;
    private String link_url;
    private int list_type;
    private int news_type;
    private int news_ad_type;
    /**
     * is_default and is_fixed are int flags that read 0 when the data is absent.
     */
    private int is_default;
    private int is_fixed;
    private int ding_status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getList_type() {
        return list_type;
    }

    public int getNews_type() {
        return news_type;
    }

    public int getNews_ad_type() {
        return news_ad_type;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getIs_fixed() {
        return is_fixed;
    }

    public int getDing_status() {
        return ding_status;
    }
}

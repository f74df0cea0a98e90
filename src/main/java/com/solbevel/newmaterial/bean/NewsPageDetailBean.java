/*
 * Read-only like and favourite state: each has an int status and an int count, plus a page type
 * code. There are no setters, so a local toggle or count change cannot be stored in this object.
 */
package com.solbevel.newmaterial.bean;

/**
 * 新闻详情的点赞/收藏状态，page_type 为1时隐藏底部操作栏
 */
public class NewsPageDetailBean {
    private int thumbup_status;
    private int thumbup_count;
    private int favourite_status;
    private int favourite_count;
    private int page_type;

    public int getThumbup_status() {
        return thumbup_status;
    }

    public int getThumbup_count() {
        return thumbup_count;
    }

    public int getFavourite_status() {
        return favourite_status;
    }

    public int getFavourite_count() {
        return favourite_count;
    }

    public int getPage_type() {
        return page_type;
    }
}

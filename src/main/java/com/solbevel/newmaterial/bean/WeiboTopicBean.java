/*
 * One topic with an id, title, image, summary, and counts of clicks, articles and followers, plus
 * a follow status. Title and follow status have setters, so a follow toggle can update the status
 * in place. follow_count has no setter, so it keeps its received value when the status changes.
 */
package com.solbevel.newmaterial.bean;

/**
 * 话题/小组
 */
public class WeiboTopicBean {
    private int id;
    private String title;
    private String img_url;
    private String summary;// 导读
    private int click;
    private int article_count;
    private int follow_count;
    private int follow_status;

    public int getId() {
        return id;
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

    public String getSummary() {
        return summary;
    }

    public int getClick() {
        return click;
    }

    public int getArticle_count() {
        return article_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }
}

/*
 * Read-only group summary of a string id, title, image address and an int member count.
 */
package com.solbevel.newmaterial.bean;

/**
 * 兴趣小组
 */
public class TopicGroupBean {
    private String id;
    private String title;
    private String img_url;
    private int member_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getMember_count() {
        return member_count;
    }
}

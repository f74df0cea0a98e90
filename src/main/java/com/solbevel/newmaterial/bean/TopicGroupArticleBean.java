/*
 * One read-only discussion post summary: id, title, author nickname, avatar and display time text,
 * with the id kept as a string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 兴趣小组讨论帖
 */
public class TopicGroupArticleBean {
    private String id;
    private String title;
    private String nick_name;
    private String avatar;
    private String add_time_str;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }
}

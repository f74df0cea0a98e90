/*
 * One comment with text, display time, like count and like status, plus a nested author. Like
 * count and like status both have setters, so a like toggle can update both on the same object;
 * keeping the two consistent is left to the caller. The nested User is static and Serializable, so
 * a comment serializes together with its author.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class WeiboComment implements Serializable {
    private int id;
    private String content;
    private String add_time_show;
    private int thumbup_count;
    private int thumbup_status;
    private User user;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public int getThumbup_count() {
        return thumbup_count;
    }

    public void setThumbup_count(int thumbup_count) {
        this.thumbup_count = thumbup_count;
    }

    public int getThumbup_status() {
        return thumbup_status;
    }

    public void setThumbup_status(int thumbup_status) {
        this.thumbup_status = thumbup_status;
    }

    public User getUser() {
        return user;
    }

    public static class User implements Serializable {
        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

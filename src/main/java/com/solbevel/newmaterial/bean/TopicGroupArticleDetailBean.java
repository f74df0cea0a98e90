/*
 * Serializable bean for one article in a group, with author details, its group, and an inner list
 * of Album images. Plain accessors hold most fields. getAvatar and both Album path getters share
 * one rule: a non-empty path that does not start with "http" gets the server prefix from the
 * NewMaterialApplication singleton put in front, and the result is stored back in the field.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicGroupArticleDetailBean implements Serializable {
    /**
     * Ids here are Strings, unlike the int id in TalentInfo, so compare them with equals.
     */
    private String id;// 文章id
    private String title;// 文章标题
    private String content;// 文章内容
    private String user_id;
    private String nick_name;// 发布者昵称
    private String avatar;// 头像
    private String add_time_str;
    /**
     * Stays 0 until setFollow_status is called.
     */
    private int follow_status;// 是否关注
    private String group_id;// 圈子id
    private ArrayList<Album> albums;
    private TopicGroupDetailBean group;// 所属圈子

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * Uses StringUtil.isEmpty rather than a plain null check, so an empty value is returned as is.
     * For example, "img/a.png" becomes getServerPre() + "img/a.png", while a value starting with
     * "http" is left alone.
     */
    public String getAvatar() {
        if(!StringUtil.isEmpty(avatar) && !avatar.startsWith("http")) {
            avatar = NewMaterialApplication.getInstance().getServerPre() + avatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public TopicGroupDetailBean getGroup() {
        return group;
    }

    public void setGroup(TopicGroupDetailBean group) {
        this.group = group;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    /**
     * A non-static inner class, so each Album holds a reference to its enclosing bean and is
     * created with outer.new Album(). Serializing an Album also serializes that enclosing bean.
     */
    public class Album implements Serializable {
        private String original_path;
        private String thumb_path;

        public String getOriginal_path() {
            if(!StringUtil.isEmpty(original_path) && !original_path.startsWith("http")) {
                // Written back to the field, so after the first read the relative path is gone and
                // only setOriginal_path can put it back.
                original_path = NewMaterialApplication.getInstance().getServerPre() + original_path;
            }
            return original_path;
        }

        public void setOriginal_path(String original_path) {
            this.original_path = original_path;
        }

        public String getThumb_path() {
            if(!StringUtil.isEmpty(thumb_path) && !thumb_path.startsWith("http")) {
                thumb_path = NewMaterialApplication.getInstance().getServerPre() + thumb_path;
            }
            return thumb_path;
        }

        public void setThumb_path(String thumb_path) {
            this.thumb_path = thumb_path;
        }
    }
}

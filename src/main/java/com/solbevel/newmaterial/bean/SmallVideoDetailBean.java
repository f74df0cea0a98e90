/*
 * Holds one short video's details: path, author name, avatar, location, time text, linked goods
 * id, and play, comment, like and favourite counters. The neighbouring videos are nested instances
 * of the same type. Only the comment count has a setter, so it is the one field the class's own
 * methods allow to change after the object is filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 小视频详情，pre_video/next_video 为前后相邻的视频
 */
public class SmallVideoDetailBean {
    private int id;
    private String title;
    private String video_path;
    private String name;
    private String avatar;
    private String location;
    private String add_time_str;
    private int goods_id;
    private int play_count;
    private int comment_count;
    private int thumbup_status;
    private int thumbup_count;
    private int favourite_status;
    private int favourite_count;
    /**
     * Each neighbour link is null unless filled, and each nested video may hold its own
     * neighbours, so check for null before following a link.
     */
    private SmallVideoDetailBean pre_video;
    private SmallVideoDetailBean next_video;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLocation() {
        return location;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * The only setter in the class; other counters such as likes and favourites keep their
     * received values.
     */
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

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

    public SmallVideoDetailBean getPre_video() {
        return pre_video;
    }

    public SmallVideoDetailBean getNext_video() {
        return next_video;
    }
}

/*
 * Read-only summary of one video: string id, two titles, two image addresses, tags, a label, time
 * text and an int click count.
 */
package com.solbevel.newmaterial.bean;

/**
 * 视频
 */
public class VideoBean {
    private String id;
    private String title;
    private String title2;
    private String img_url;
    private String img_url2;// 大图
    /**
     * Kept as a single string; this class does not split it into separate tags.
     */
    private String tags;
    private String video_label;
    private String add_time;
    private int click;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url2() {
        return img_url2;
    }

    public String getTags() {
        return tags;
    }

    public String getVideo_label() {
        return video_label;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getClick() {
        return click;
    }
}

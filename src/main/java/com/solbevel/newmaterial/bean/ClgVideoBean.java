/*
 * Pairs a cover image URL with a video path; no id is kept.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材料馆视频
 */
public class ClgVideoBean {
    private String img_url;
    private String video_path;

    public String getImg_url() {
        return img_url;
    }

    public String getVideo_path() {
        return video_path;
    }
}

/*
 * Read-only course row. With no constructor or setters, fields are set only by reflection, such as
 * a Gson parse, so renaming a field stops it from receiving its response key.
 */
package com.solbevel.newmaterial.bean;

/**
 * 云课堂课程（学习记录/权益课程），time_group 为记录分组
 */
public class YunCourseBean {
    private int id;
    private String title;
    private String img_url;
    private String tag_img;
    private String progress_str;
    private String time_group;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getProgress_str() {
        return progress_str;
    }

    public String getTime_group() {
        return time_group;
    }
}

/*
 * Read-only profile summary of one person: id, title, photo address, major, education, experience
 * and update time. All fields are strings except the int id, and none has a setter.
 */
package com.solbevel.newmaterial.bean;

/**
 * 人才
 */
public class SuperMan {
    private int id;
    private String title;
    private String img_url;// 照片
    private String major;// 专业
    private String xueli;// 学历
    private String jingyan;// 工作经验
    private String update_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMajor() {
        return major;
    }

    public String getXueli() {
        return xueli;
    }

    public String getJingyan() {
        return jingyan;
    }

    public String getUpdate_time() {
        return update_time;
    }
}

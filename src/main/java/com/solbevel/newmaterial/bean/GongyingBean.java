/*
 * Holds one entry with an id, title, image URL, content body and add time string, all read-only.
 */
package com.solbevel.newmaterial.bean;

/**
 * 供应信息
 */
public class GongyingBean {
    /**
     * String id, unlike the int id of GongxuBean, so compare with equals.
     */
    private String id;
    private String title;
    private String img_url;
    private String content;
    private String add_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}

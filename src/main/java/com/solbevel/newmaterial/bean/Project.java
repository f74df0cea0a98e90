/*
 * Read-only project row: id, title, image, and a status held twice, once as an int code and once
 * as a name string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 项目
 */
public class Project {
    private int id;
    private String title;
    private String img_url;
    /**
     * Nothing here ties the code to its name; both are kept exactly as they were filled.
     */
    private int rongzi_status;
    private String rongzi_status_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getRongzi_status() {
        return rongzi_status;
    }

    public String getRongzi_status_name() {
        return rongzi_status_name;
    }
}

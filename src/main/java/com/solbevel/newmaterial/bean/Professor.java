/*
 * Read-only person entry of five strings (id, title, img_url, qiye and zhiwei), each null until
 * filled; the id is a String here, unlike in some other beans.
 */
package com.solbevel.newmaterial.bean;

/**
 * 专家
 */
public class Professor {
    private String id;
    private String title;
    private String img_url;
    private String qiye;
    private String zhiwei;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getQiye() {
        return qiye;
    }

    public String getZhiwei() {
        return zhiwei;
    }
}

/*
 * Read-only tutor card data: name, photo address, company and position, all strings with no
 * setters.
 */
package com.solbevel.newmaterial.bean;

/**
 * 导师
 */
public class TutorBean {
    private String name;
    private String img_url;
    private String company;
    private String zhiwei;

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCompany() {
        return company;
    }

    public String getZhiwei() {
        return zhiwei;
    }
}

/*
 * Read-only company row of six strings with no setters, so each value stays null unless filled
 * from outside. Three of the fields are image addresses: img_url, qiyehao_type_img and
 * renzheng_img.
 */
package com.solbevel.newmaterial.bean;

/**
 * 企业名录中的企业
 */
public class MingluQiyeBean {
    private String title;
    private String img_url;
    private String product;
    private String group_title;
    private String qiyehao_type_img;
    private String renzheng_img;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getProduct() {
        return product;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getQiyehao_type_img() {
        return qiyehao_type_img;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }
}

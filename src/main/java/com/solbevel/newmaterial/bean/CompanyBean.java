/*
 * Holds the user's own company profile as plain strings: title, image, contact, hangye, location
 * parts, product, content and tags. There are no setters, so nothing in this class changes a
 * profile after it is filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 企业名录中本人企业的资料
 */
public class CompanyBean {
    private String title;
    private String img_url;
    private String contact;
    private String hangye;
    /**
     * Location is split across province, city and district; joining them for display, e.g. "A B
     * C", is left to callers.
     */
    private String province;
    private String city;
    private String district;
    private String product;
    private String content;
    private String company_tags;// 逗号分隔

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContact() {
        return contact;
    }

    public String getHangye() {
        return hangye;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProduct() {
        return product;
    }

    public String getContent() {
        return content;
    }

    public String getCompany_tags() {
        return company_tags;
    }
}

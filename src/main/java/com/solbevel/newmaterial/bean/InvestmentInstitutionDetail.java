/*
 * Read-only detail record with the summary's id, title and image, plus body content and three
 * profile strings. It repeats the summary fields instead of holding a summary object, so changes
 * to those fields must be made in both types.
 */
package com.solbevel.newmaterial.bean;

/**
 * 投资机构详情
 */
public class InvestmentInstitutionDetail {
    private int id;
    private String title;
    private String img_url;
    private String content;
    private String clsj;// 成立时间
    private String zongbu;// 总部
    private String wangzhi;// 网址

    public int getId() {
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

    public String getClsj() {
        return clsj;
    }

    public String getZongbu() {
        return zongbu;
    }

    public String getWangzhi() {
        return wangzhi;
    }
}

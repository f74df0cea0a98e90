/*
 * One pending staff applicant as read from a response. With no constructor or setters, fields are
 * set only by reflection, such as a Gson parse, so each field name must equal its response key.
 * Per the GET_COMPANY_MEMBER_LIST note, these rows come back for check_status 3, and id is the
 * value CHECK_COMPANY_MEMBER takes.
 */
package com.solbevel.newmaterial.bean;

/**
 * 待审核员工
 */
public class YuangongBean {
    private int id;// 申请记录 id，审核时回传
    private String real_name;
    private String avatar;
    private String mobile;
    private String company_name;
    private String zhiwei;
    private String business_card_positive;// 名片正面

    public int getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getBusiness_card_positive() {
        return business_card_positive;
    }
}

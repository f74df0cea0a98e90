/*
 * One received intention record: the article id plus the sender's name, phone, email, company,
 * position, message and display time, all read-only. Serializable, so a record can be passed on
 * whole. The int article_id defaults to 0 when it is not filled.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 收到的合作意向，article_id 为0是占位项
 */
public class YixiangBeanForCMF implements Serializable {
    private int article_id;
    private String user_name;
    private String user_tel;
    private String user_email;
    private String company_name;
    private String zhiwei;
    private String content;
    private String add_time_str;

    public int getArticle_id() {
        return article_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }
}

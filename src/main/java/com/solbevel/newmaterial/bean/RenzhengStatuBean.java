/*
 * Carries one read-only record about the user's company: its name, an image address, the creating
 * user's name, a received count and a numeric status flag.
 */
package com.solbevel.newmaterial.bean;

/**
 * 员工福利：所在企业的认证状态，renzheng_status 为1已认证
 */
public class RenzhengStatuBean {
    private String company_name;
    private String img_url;
    private String create_user_name;
    /**
     * Count as received; nothing in this class checks that it is non-negative.
     */
    private int has_get_count;
    private int renzheng_status;

    public String getCompany_name() {
        return company_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public int getHas_get_count() {
        return has_get_count;
    }

    public int getRenzheng_status() {
        return renzheng_status;
    }
}

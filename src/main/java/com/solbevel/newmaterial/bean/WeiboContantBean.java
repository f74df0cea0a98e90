/*
 * Read-only profile of a weibo user: id, name, avatar, company, position and a verification logo
 * address, all strings, and Serializable so it can be passed on in serialized form.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 微博用户/大V
 */
public class WeiboContantBean implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String company;
    private String zhiwei;
    private String weiboV_logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getWeiboV_logo() {
        return weiboV_logo;
    }
}

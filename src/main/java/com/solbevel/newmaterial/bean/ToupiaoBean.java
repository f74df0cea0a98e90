/*
 * One vote entry with an image, jump target and month number; only monthHeader is mutable, so a
 * list can mark entries after they are loaded.
 */
package com.solbevel.newmaterial.bean;

/**
 * 年度投票，monthHeader 为每月第一项
 */
public class ToupiaoBean {
    private String img_url;
    private HomeBanner jumpDic;
    private int month;
    private boolean monthHeader;

    public String getImg_url() {
        return img_url;
    }

    public HomeBanner getJumpDic() {
        return jumpDic;
    }

    public int getMonth() {
        return month;
    }

    public boolean getMonthHeader() {
        return monthHeader;
    }

    public void setMonthHeader(boolean monthHeader) {
        this.monthHeader = monthHeader;
    }
}

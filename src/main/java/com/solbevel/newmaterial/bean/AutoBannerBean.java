/*
 * Wraps a list of HomeBanner that is either a new empty list or the caller's own list. addBanner
 * appends to whichever list is held.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 一组轮播广告，供首页/会议等轮播类适配器使用
 */
public class AutoBannerBean {
    private ArrayList<HomeBanner> banner = new ArrayList<>();

    public AutoBannerBean() {
    }

    public AutoBannerBean(ArrayList<HomeBanner> banner) {
        this.banner = banner;
    }

    public void addBanner(HomeBanner homeBanner) {
        banner.add(homeBanner);
    }

    public ArrayList<HomeBanner> getBanner() {
        return banner;
    }
}

/*
 * Holds a mutable list of banners; setBanners stores the given list itself rather than a copy.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 首页头条滚动
 */
public class YanjiuHeaderBean {
    private ArrayList<HomeBanner> banners;

    public ArrayList<HomeBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBanner> banners) {
        this.banners = banners;
    }
}

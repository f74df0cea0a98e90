/*
 * Holds a banner list. The no-arg constructor makes a new empty one; the other keeps the caller's
 * list itself, so add() then changes that caller's list as well.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一组广告包成一个列表项
 */
public class BannerContainerBean {
    private List<HomeBanner> bannerBeans;

    public BannerContainerBean() {
        bannerBeans = new ArrayList<>();
    }

    public BannerContainerBean(List<HomeBanner> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void add(HomeBanner banner) {
        bannerBeans.add(banner);
    }

    public boolean isEmpty() {
        return bannerBeans.isEmpty();
    }

    public List<HomeBanner> getBannerBeans() {
        return bannerBeans;
    }
}

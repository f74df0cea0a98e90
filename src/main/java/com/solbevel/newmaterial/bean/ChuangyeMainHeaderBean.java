/*
 * Bundles the banner list and a nested Message holding three counters for the header.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 创业首页头部：轮播和新消息数
 */
public class ChuangyeMainHeaderBean {
    private ArrayList<HomeBanner> banners;
    private Message message;

    public ArrayList<HomeBanner> getBanners() {
        return banners;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Counters are ints that stay 0 when unset, so a value of 0 can be treated as nothing new.
     */
    public static class Message {
        private int new_xm_count;// 新项目
        private int new_tzr_count;// 新投资人
        private int yue_count;// 约见

        public int getNew_xm_count() {
            return new_xm_count;
        }

        public int getNew_tzr_count() {
            return new_tzr_count;
        }

        public int getYue_count() {
            return yue_count;
        }
    }
}

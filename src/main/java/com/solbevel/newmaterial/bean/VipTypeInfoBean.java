/*
 * Wraps the list of VIP plans. Each plan carries a category, prices kept as strings, a red flag,
 * two tip texts each with its own colour string, and an icon. All of these are read-only and only
 * click can change. Because click belongs to each plan separately, code that wants a single
 * selected plan must clear the others itself.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * VIP套餐
 */
public class VipTypeInfoBean {
    /**
     * Null unless filled, so check it before iterating.
     */
    private ArrayList<VipInfo> vip_list;

    public ArrayList<VipInfo> getVip_list() {
        return vip_list;
    }

    /**
     * 一个套餐，click 为本地选中状态
     */
    public static class VipInfo {
        private int category;
        private String title;
        private String price;
        private String origin_price;
        private String price_per_day;
        private String icon_img;
        private int is_red;
        private String tips;
        /**
         * Colour values are plain strings; their format is not checked here.
         */
        private String tips_color;
        private String tips2;
        private String tips2_color;
        /**
         * False until setClick is called on this particular plan.
         */
        private boolean click;

        public int getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getPrice_per_day() {
            return price_per_day;
        }

        public String getIcon_img() {
            return icon_img;
        }

        public int getIs_red() {
            return is_red;
        }

        public String getTips() {
            return tips;
        }

        public String getTips_color() {
            return tips_color;
        }

        public String getTips2() {
            return tips2;
        }

        public String getTips2_color() {
            return tips2_color;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}

/*
 * One package row. Server fields have getters only, while check is the one writable field, false
 * until setCheck is called, so selection state sits beside the parsed data. is_red is kept as a
 * raw int, and this class gives its values no meaning.
 */
package com.solbevel.newmaterial.bean;

/**
 * 云课堂VIP套餐，check 为本地选中状态
 */
public class YunVipCategory {
    private int id;
    private String title;
    private String price_str;
    private String price_per_day;
    private int is_red;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice_str() {
        return price_str;
    }

    public String getPrice_per_day() {
        return price_per_day;
    }

    public int getIs_red() {
        return is_red;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

/*
 * Read-only popup data: an int is_pop flag, a title and a prize id, all 0 or null until filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 下单后的分享抽奖弹窗
 */
public class OrderShareBean {
    private int is_pop;
    private String title;
    private int prize_id;

    public int getIs_pop() {
        return is_pop;
    }

    public String getTitle() {
        return title;
    }

    public int getPrize_id() {
        return prize_id;
    }
}

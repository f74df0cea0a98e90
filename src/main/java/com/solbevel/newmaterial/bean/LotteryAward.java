/*
 * Read-only draw result: a hit flag, the prize id and title, and an int chance count, all 0 or
 * null until filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 抽奖结果：zhong 为1表示中奖，draw_id 为中的奖品
 */
public class LotteryAward {
    private int zhong;
    private int draw_id;
    private String draw_title;
    private int chance_count;

    public int getZhong() {
        return zhong;
    }

    public int getDraw_id() {
        return draw_id;
    }

    public String getDraw_title() {
        return draw_title;
    }

    public int getChance_count() {
        return chance_count;
    }
}

/*
 * One read-only trade row: title, amount and time, each kept as a string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 交易记录
 */
public class TradeHistory {
    private String title;
    private String amount;
    private String add_time;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getAdd_time() {
        return add_time;
    }
}

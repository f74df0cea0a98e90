/*
 * Three read-only strings. The amount and time stay as text and are not parsed here.
 */
package com.solbevel.newmaterial.bean;

/**
 * 余额明细中的一条记录
 */
public class BalanceBean {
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

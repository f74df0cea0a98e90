/*
 * Pairs a mobile number with an earned amount, both kept as strings for display.
 */
package com.solbevel.newmaterial.bean;

/**
 * 赚取赏金的用户
 */
public class Shangjinger {
    private String mobile;
    private String amount;

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }
}

/*
 * Holds one coupon with its amounts as doubles, a preformatted expiry string and a local
 * is_checked flag for selection.
 */
package com.solbevel.newmaterial.bean;

/**
 * 会员优惠券：满 deduction_limit 减 deduction
 */
public class CouponBean {
    private int id;
    private String title;
    private double deduction;
    private double deduction_limit;
    private String expire_time_show;
    private boolean is_checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDeduction() {
        return deduction;
    }

    /**
     * With limit 100 and deduction 20, an amount of 120 becomes 100; the check itself is not done
     * in this class.
     */
    public double getDeduction_limit() {
        return deduction_limit;
    }

    public String getExpire_time_show() {
        return expire_time_show;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}

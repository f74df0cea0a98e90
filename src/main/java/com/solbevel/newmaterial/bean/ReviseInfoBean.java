/*
 * Holds the single int result flag returned after profile information is edited.
 */
package com.solbevel.newmaterial.bean;

/**
 * 修改资料结果，can_get_coupon 为1时可领优惠券
 */
public class ReviseInfoBean {
    private int can_get_coupon;

    public int getCan_get_coupon() {
        return can_get_coupon;
    }
}

/*
 * Wraps the single int favourite status returned for an item.
 */
package com.solbevel.newmaterial.bean;

/**
 * 收藏状态：1已收藏
 */
public class ShouchangStatuBean {
    private int favourite_status;

    public int getFavourite_status() {
        return favourite_status;
    }
}

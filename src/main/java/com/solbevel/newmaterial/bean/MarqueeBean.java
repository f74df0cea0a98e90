/*
 * Read-only wrapper around one title string for a scrolling line.
 */
package com.solbevel.newmaterial.bean;

/**
 * 会员开通滚动记录
 */
public class MarqueeBean {
    private String title;

    public String getTitle() {
        return title;
    }
}

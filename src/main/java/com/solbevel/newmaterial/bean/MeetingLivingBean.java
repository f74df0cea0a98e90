/*
 * Read-only holder of a single push address string, which is null unless filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 直播推流信息
 */
public class MeetingLivingBean {
    private String pushUrl;

    public String getPushUrl() {
        return pushUrl;
    }
}

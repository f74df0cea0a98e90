/*
 * One row of a points history: a title, the point change and its time, all kept as strings.
 */
package com.solbevel.newmaterial.bean;

/**
 * 积分记录
 */
public class ScoreRecoderBean {
    private String title;
    private String point;
    private String add_time;

    public String getTitle() {
        return title;
    }

    public String getPoint() {
        return point;
    }

    public String getAdd_time() {
        return add_time;
    }
}

/*
 * Wraps the list of Shangjinger reward entries; the getter returns the stored list itself.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 课程分享赏金
 */
public class CailiaoDaxueCourseShareBean {
    private ArrayList<Shangjinger> reward_list;

    public ArrayList<Shangjinger> getReward_list() {
        return reward_list;
    }
}

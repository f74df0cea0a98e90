/*
 * Immutable event carrying one int id, fixed at construction.
 */
package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：播放课程的某一集
 */
public class PlayCourseVideoEvent {
    private int id;

    public PlayCourseVideoEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

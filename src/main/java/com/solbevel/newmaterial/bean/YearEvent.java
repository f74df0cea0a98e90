/*
 * Immutable event carrying one year value that is fixed at construction.
 */
package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：会议日历切换年份
 */
public class YearEvent {
    private int year;

    public YearEvent(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }
}

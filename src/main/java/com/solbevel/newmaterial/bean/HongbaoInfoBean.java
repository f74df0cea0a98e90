/*
 * Read-only red packet prompt data; with no constructor or setters, every field stays 0 unless it
 * is filled from outside.
 */
package com.solbevel.newmaterial.bean;

/**
 * 会议分享红包：amount>0 时弹出，两次之间至少隔 pop_time 秒
 */
public class HongbaoInfoBean {
    private double amount;
    private int group_id;
    private int pop_time;

    public double getAmount() {
        return amount;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getPop_time() {
        return pop_time;
    }
}

/*
 * Serializable address record. It is read-only except for the default flag, which has a setter so
 * the client can change it locally.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MineLocationBean implements Serializable {
    private int id;
    private String accept_name;
    private String mobile;
    private String address;
    private int is_default;// 1默认地址

    public int getId() {
        return id;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * Changes only this object; nothing here clears the flag on other records, so two entries can
     * both read 1 until each one is updated.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}

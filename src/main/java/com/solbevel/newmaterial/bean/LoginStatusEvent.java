/*
 * Immutable event carrying a single int status that is fixed at construction.
 */
package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：1登录 0退出
 */
public class LoginStatusEvent {
    private int status;

    public LoginStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

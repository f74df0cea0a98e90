/*
 * Event carrying one class-name string. The no-argument constructor leaves it null until
 * setmClassName is called.
 */
package com.solbevel.newmaterial.bean;

public class UpDataPageEvent {
    private String mClassName;

    public UpDataPageEvent() {
    }

    public UpDataPageEvent(String className) {
        this.mClassName = className;
    }

    public String getmClassName() {
        return mClassName;
    }

    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }
}

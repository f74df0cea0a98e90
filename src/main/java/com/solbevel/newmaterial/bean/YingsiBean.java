/*
 * One privacy setting with an int type, a title and a mutable int status that callers update in
 * place.
 */
package com.solbevel.newmaterial.bean;

/**
 * 隐私设置项，status 为1愿意公开
 */
public class YingsiBean {
    private int type;
    private String title;
    private int status;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

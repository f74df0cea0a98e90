/*
 * Immutable holder of three header strings; all three are set once in the constructor and there
 * are no setters.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材料馆分组标题
 */
public class HomeTitleBeanForClg {
    private String title;
    private String msg;
    private String remark;

    /**
     * Stores the arguments as given, nulls included.
     */
    public HomeTitleBeanForClg(String title, String msg, String remark) {
        this.title = title;
        this.msg = msg;
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getRemark() {
        return remark;
    }
}

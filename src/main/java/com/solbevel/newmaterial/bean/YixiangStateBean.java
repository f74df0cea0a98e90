/*
 * Holds a type and a placeholder flag fixed at construction; with only getters, a changed state
 * needs a new instance.
 */
package com.solbevel.newmaterial.bean;

/**
 * 意向页状态：placeholder 为未入驻时只显示占位项
 */
public class YixiangStateBean {
    private int type;
    private boolean placeholder;

    public YixiangStateBean(int type, boolean placeholder) {
        this.type = type;
        this.placeholder = placeholder;
    }

    public int getType() {
        return type;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}

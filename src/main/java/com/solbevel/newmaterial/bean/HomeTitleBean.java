/*
 * Carries the text and colour strings for a section header, and the constructor used decides which
 * right-hand form is filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 列表分组标题：左侧标题，右侧为“更多”文字或“换一批”按钮(refresh)
 */
public class HomeTitleBean {
    private String leftTitle;
    private String leftColor;
    private String rightTitle;
    private String rightColor;
    private boolean refresh;

    /**
     * Text form: refresh stays false, so a caller that checks isRefresh gets the text variant.
     */
    public HomeTitleBean(String leftTitle, String leftColor, String rightTitle, String rightColor) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.rightTitle = rightTitle;
        this.rightColor = rightColor;
    }

    /**
     * Button form: rightTitle and rightColor stay null, so the right side must be decided from
     * refresh alone.
     */
    public HomeTitleBean(String leftTitle, String leftColor, boolean refresh) {
        this.leftTitle = leftTitle;
        this.leftColor = leftColor;
        this.refresh = refresh;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightColor() {
        return rightColor;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

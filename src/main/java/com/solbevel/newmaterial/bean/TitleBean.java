/*
 * Generic row-header model. The constructor fixes the left title, left tip, right title and more
 * flag. The id, drawableResId and a payload of type T are added afterwards through setters that
 * return the bean for chaining.
 */
package com.solbevel.newmaterial.bean;

public class TitleBean<T> {
    private int id;
    private int drawableResId;
    private String leftTitle;//左侧标题
    private String leftTip;//左侧的提示  公司数量 .....
    private String rightTitle;//右侧标题 添加按钮 全部按钮
    private boolean more;//公司的更多 显示右侧箭头  否则显示添加按钮
    private T obj;

    public TitleBean(String leftTitle,String leftTip,String rightTitle,boolean more){
        this.leftTitle = leftTitle;
        this.leftTip = leftTip;
        this.rightTitle = rightTitle;
        this.more = more;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw type TitleBean, so a later setObj in the same chain is an unchecked call,
     * and getObj on that chain yields Object rather than T.
     */
    public TitleBean setId(int id) {
        this.id = id;
        return this;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public TitleBean setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
        return this;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftTip() {
        return leftTip;
    }

    public void setLeftTip(String leftTip) {
        this.leftTip = leftTip;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Unlike setId and setDrawableResId, this keeps the type parameter, so putting it first in a
     * chain keeps T.
     */
    public TitleBean<T> setObj(T obj) {
        this.obj = obj;
        return this;
    }

    public T getObj() {
        return obj;
    }
}

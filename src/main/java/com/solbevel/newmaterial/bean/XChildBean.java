/*
 * One option of a question: a title, mutable content text, an input flag and a selection flag.
 * content has a setter so typed input can be stored on the option itself, and checked starts
 * false.
 */
package com.solbevel.newmaterial.bean;

/**
 * 需求问题的选项，hasInput 为需要填写内容
 */
public class XChildBean {
    private String title;
    private String content;
    private boolean hasInput;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

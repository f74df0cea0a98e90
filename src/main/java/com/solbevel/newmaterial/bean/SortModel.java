/*
 * Extends the subscription bean with one mutable string used as its grouping key.
 */
package com.solbevel.newmaterial.bean;

/**
 * 按拼音首字母分组的订阅号
 */
public class SortModel extends DingYueHaoBean {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

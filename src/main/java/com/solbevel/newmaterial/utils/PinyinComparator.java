package com.solbevel.newmaterial.utils;

import com.solbevel.newmaterial.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母(sortLetters)排序，"#" 组排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Items whose letters are "#" sort after all others and tie with each other; for example
        // "#" against "A" returns 1. All other items compare with String.compareTo, so their
        // letters must not be null.
        boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}

/*
 * Pins three things in plain JUnit with no Robolectric runner: CharacterParser's pinyin output,
 * the contact order PinyinComparator produces, and RegexUtils' phone-number check.
 */
package com.solbevel.newmaterial.utils;

import com.solbevel.newmaterial.bean.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** 通讯录按拼音排序、表单校验的规则 */
public class ContactSortAndFormRulesTest {

    /** 与 DingYueActivity.filledData 相同：拼音首字母为组，非字母归入 "#" */
    private static SortModel contact(String name) {
        SortModel m = new SortModel();
        m.setTitle(name);
        // The group letter is the first character of the pinyin; a name whose pinyin starts with a
        // digit, such as "123", falls into "#".
        String first = CharacterParser.getInstance().getSelling(name).substring(0, 1);
        m.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return m;
    }

    @Test
    public void hanziBecomePinyin() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("ZHANGSAN", parser.getSelling("张三"));
        assertEquals("AMING", parser.getSelling("阿明"));
        assertEquals("LISI", parser.getSelling("李四"));
        assertEquals("ZHONGGUOXINCAILIAO", parser.getSelling("中国新材料"));
        // Digits and Latin letters pass through unchanged and only hanzi become pinyin, so "3M公司"
        // gives "3MGONGSI".
        assertEquals("3MGONGSI", parser.getSelling("3M公司"));
    }

    @Test
    public void contactsSortByPinyinLetterWithDigitsLast() {
        List<SortModel> list = new ArrayList<>();
        for (String name : new String[]{"张三", "123", "阿明", "李四", "Bob"}) {
            list.add(contact(name));
        }
        // Expected order: the letter groups A to Z first, then "#" last, as the assertion below
        // spells out.
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortModel m : list) {
            order.append(m.getSortLetters()).append(m.getTitle()).append(' ');
        }
        assertEquals("A阿明 BBob L李四 Z张三 #123 ", order.toString());
    }

    @Test
    public void phoneNumberCheckOfTheFindPasswordForm() {
        assertTrue(RegexUtils.isPhoneNumber("13800138000"));
        assertTrue(RegexUtils.isPhoneNumber("19912345678"));
        // Rejected in turn: ten digits, a leading 2, and a letter among the digits; null returns
        // false rather than throwing.
        assertFalse(RegexUtils.isPhoneNumber("1380013800"));
        assertFalse(RegexUtils.isPhoneNumber("23800138000"));
        assertFalse(RegexUtils.isPhoneNumber("1380013800a"));
        assertFalse(RegexUtils.isPhoneNumber(null));
    }
}

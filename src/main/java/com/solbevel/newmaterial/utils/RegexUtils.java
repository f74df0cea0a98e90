/*
 * Checks a mobile number: a leading 1, then a digit from 3 to 9, then nine more digits, 11 digits
 * in all. null fails, and so does any space or country prefix.
 */
package com.solbevel.newmaterial.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 中国大陆 11 位手机号 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}

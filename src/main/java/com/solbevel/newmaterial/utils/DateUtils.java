/*
 * Formats today's date, in the default time zone, as year-month-day.
 */
package com.solbevel.newmaterial.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 当天日期，如 2020-05-01 */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}

/*
 * Working replacement of the com.oldfeel utility library (not served): number and time formatting.
 */
package com.oldfeel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    public static String getDecimal1(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String getDecimal2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, N小时前 or N天前; older or unreadable times as given. */
    public static String friendly_time(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 10 * 24 * 60) return minutes / (24 * 60) + "天前";
        return time.substring(0, 10);
    }
}

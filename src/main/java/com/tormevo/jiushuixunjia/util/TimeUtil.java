/*
 * Formats epoch milliseconds in the device's default time zone and locale; 8 gives a date only,
 * and any other type adds the time of day.
 */
package com.tormevo.jiushuixunjia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    //type 8：年-月-日
    public static String formatDateTime(long time, int type) {
        String pattern = type == 8 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

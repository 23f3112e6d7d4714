/*
 * Turns a publish time into a short relative label by comparing it with now in the device's
 * default time zone. The two-argument form takes now as a parameter, so a fixed clock can be used.
 */
package com.renberix.topnews.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A publish time as list rows show it: "刚刚", "5分钟前", "3小时前" (same day), "昨天 08:30",
     * "03-15" (same year) or "2017-03-15".
     */
    public static String getShortTime(long millis) {
        return getShortTime(millis, System.currentTimeMillis());
    }

    static String getShortTime(long millis, long now) {
        long elapsed = now - millis;
        // A future time gives a negative elapsed value and also lands here.
        if (elapsed < MINUTE) {
            return "刚刚";
        }
        // Checked before the midnight test, so 23:50 seen at 00:20 reads "30分钟前", not yesterday.
        if (elapsed < HOUR) {
            return elapsed / MINUTE + "分钟前";
        }
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        int thisYear = midnight.get(Calendar.YEAR);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        if (millis >= midnight.getTimeInMillis()) {
            // Whole hours, rounded down: 1 h 59 min ago gives "1小时前".
            return elapsed / HOUR + "小时前";
        }
        // Stepping back a day through Calendar handles month and year boundaries.
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= midnight.getTimeInMillis()) {
            return "昨天 " + format("HH:mm", millis);
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (time.get(Calendar.YEAR) == thisYear) {
            return format("MM-dd", millis);
        }
        return format("yyyy-MM-dd", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }
}

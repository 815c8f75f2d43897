package com.drabetec.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" strings: 2 when a is later than b, 1 when earlier, 0 when equal or unreadable.
     */
    public static int compare_dateStr(String a, String b) {
        try {
            // A new SimpleDateFormat is created per call because the class is not thread-safe. It
            // parses in the default time zone.
            SimpleDateFormat format = new SimpleDateFormat(PATTERN);
            int c = format.parse(a).compareTo(format.parse(b));
            return c > 0 ? 2 : c < 0 ? 1 : 0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Milliseconds from one "yyyy-MM-dd HH:mm:ss" time to another; 0 when unreadable.
     */
    public static long getDistanceTimemin(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN);
            // The result is negative when to is earlier. For example, 00:00:00 to 00:01:30 gives
            // 90000.
            return format.parse(to).getTime() - format.parse(from).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Whole days between two millisecond times.
     */
    public static long dateDifferentBylong(long start, long end) {
        // Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1.
        return (end - start) / (24L * 60 * 60 * 1000);
    }

    public static String longToStringByDefine(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}

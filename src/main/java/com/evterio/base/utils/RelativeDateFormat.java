// list times as text. A time is "yyyy-MM-dd HH:mm:ss" (or a prefix
// of it down to "yyyy-MM-dd") or epoch milliseconds (10 digits: seconds). Text that is no time
// is shown as it came.
package com.evterio.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeDateFormat {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 刚刚, N分钟前, N小时前, N天前 within 30 days, else the date. */
    public static String format(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < 30 * DAY && ago >= DAY) {
            return ago / DAY + "天前";
        }
        return ago < DAY ? recent(ago) : pattern("yyyy-MM-dd", date);
    }

    /** Within a day as format does, older times as "MM-dd HH:mm". */
    public static String formatRoad(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long ago = System.currentTimeMillis() - date.getTime();
        return ago < DAY ? recent(ago) : pattern("MM-dd HH:mm", date);
    }

    public static String formatYYMMddHHmm(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : pattern("yyyy-MM-dd HH:mm", date);
    }

    static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String text = time.trim();
        if (text.matches("\\d{10}")) {
            return new Date(Long.parseLong(text) * 1000L);
        }
        if (text.matches("\\d{11,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    static String pattern(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String recent(long ago) {
        if (ago < MINUTE) {
            return "刚刚";
        }
        return ago < HOUR ? ago / MINUTE + "分钟前" : ago / HOUR + "小时前";
    }
}

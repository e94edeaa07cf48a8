// text helpers for counts, durations, dates and URLs. Dates are
// read as RelativeDateFormat reads them.
package com.evterio.base.utils;

import android.text.Html;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilsTools {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 9999 stays 9999; 12345 gives 1.2万; 123456789 gives 1.2亿. */
    public static String numberFormatToString(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        if (number < 100000000) {
            return String.format(Locale.CHINA, "%.1f万", number / 10000.0);
        }
        return String.format(Locale.CHINA, "%.1f亿", number / 100000000.0);
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String timeFormat(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** The value after key (e.g. "docid=") up to the next "&"; "" when the URL lacks the key. */
    public static String decodeUrlInfo(String url, String key) {
        int start = url == null ? -1 : url.indexOf(key);
        if (start < 0) {
            return "";
        }
        String rest = url.substring(start + key.length());
        int end = rest.indexOf('&');
        return end < 0 ? rest : rest.substring(0, end);
    }

    public static String Html2Text(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    public static String getCurrentTime() {
        return RelativeDateFormat.pattern("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Whether first is earlier than second; false when either is no time. */
    public static boolean compareTwoTime(String first, String second) {
        Date a = RelativeDateFormat.parse(first);
        Date b = RelativeDateFormat.parse(second);
        return a != null && b != null && a.before(b);
    }

    /** A time as "yyyy-MM-dd HH:mm:ss"; text that is no time comes back as it came. */
    public static String dataToString(String time) {
        Date date = RelativeDateFormat.parse(time);
        return date == null ? time : RelativeDateFormat.pattern("yyyy-MM-dd HH:mm:ss", date);
    }

    /** A day "yyyy-MM-dd" as "MM月dd日". */
    public static String dateToString(String day) {
        Date date = RelativeDateFormat.parse(day);
        return date == null ? day : RelativeDateFormat.pattern("MM月dd日", date);
    }

    /** A day "yyyy-MM-dd" as its weekday, e.g. "星期一"; "" when it is no day. */
    public static String dateToWeek(String day) {
        Date date = RelativeDateFormat.parse(day);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}

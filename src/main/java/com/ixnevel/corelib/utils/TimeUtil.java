package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. Dates are "yyyy-MM-dd" and times "yyyy-MM-dd HH:mm:ss", in the device time zone.
 */
public class TimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 当前毫秒时间戳
     */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * @return 今天, e.g. "2024-03-01"; also the name of each day's screenshot folder
     */
    public static String getTodayData() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    /**
     * @return 当前时间, e.g. "2024-03-01 08:30:00", as sent with answer records
     */
    public static String getCurrentDateForAnalytics() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Parses a date-time or a plain date (taken as its start). Returns 0 for empty or unreadable
     * text, so such a date counts as long past.
     */
    public static long getMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String text = time.trim();
        String[] patterns = {DATE_TIME, DATE};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignore) {
                // try the next pattern
            }
        }
        return 0L;
    }
}

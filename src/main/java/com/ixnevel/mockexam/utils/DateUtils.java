/*
 * Static helpers that turn second counts into display text and parse a date-time string into epoch
 * seconds.
 */
package com.ixnevel.mockexam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 模考的时间显示与换算。
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 试卷用时（秒）显示为分钟，不足一分钟按一分钟；例如 1500 显示 "25分钟"，90 显示 "2分钟"。
     */
    public static String parseTime(long seconds) {
        if (seconds <= 0) {
            return "0分钟";
        }
        // Ceiling division: 61 gives (61+59)/60 = 2, while 60 gives 119/60 = 1.
        return ((seconds + 59) / 60) + "分钟";
    }

    /**
     * 倒计时显示为 mm:ss，例如 75 显示 "01:15"；负数按 0。
     */
    public static String TPTime(double seconds) {
        // The cast truncates the fraction, so 75.9 shows as "01:15".
        int total = Math.max(0, (int) seconds);
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为秒（东八区时间）。
     */
    public static long dateToStamp(String time) throws ParseException {
        if (time == null) {
            // Null is reported as a ParseException so callers handle a single checked exception
            // for all bad input.
            throw new ParseException("null", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // getTime is in milliseconds; dividing by 1000 drops the remainder.
        return format.parse(time).getTime() / 1000L;
    }
}

package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数字格式化工具. Text that is empty or not a number reads as 0.
 */
public class XSNumberFormatUtils {

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Rounds half up, so "85.5" gives 86 and "12" gives 12.
     */
    public static int stringFormatInt(String value) {
        return (int) Math.round(parse(value));
    }

    public static long stringFormatLong(String value) {
        return Math.round(parse(value));
    }

    /**
     * Keeps one decimal, rounded half up: "85.46" gives 85.5.
     */
    public static float stringFormatFloat(String value) {
        return BigDecimal.valueOf(parse(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static Double stringFormatDouble(String value) {
        return parse(value);
    }

    public static boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return the count of digits after the decimal point, ignoring trailing zeros: "85.50" gives
     * 1, "85" gives 0
     */
    public static int getNumberDecimalDigits(String value) {
        if (!isNumber(value)) {
            return 0;
        }
        String text = value.trim();
        int dot = text.indexOf('.');
        if (dot < 0) {
            return 0;
        }
        String decimals = text.substring(dot + 1);
        int end = decimals.length();
        while (end > 0 && decimals.charAt(end - 1) == '0') {
            end--;
        }
        return end;
    }

    /**
     * 阿拉伯数字转中文, for numbering sections: 1 gives "一", 10 gives "十", 12 gives "十二", 20
     * gives "二十", 105 gives "一百零五". Handles 0 to 9999.
     */
    public static String DigitsTotCN(int number) {
        if (number < 0 || number > 9999) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return CN_DIGITS[number];
        }
        String[] units = {"", "十", "百", "千"};
        StringBuilder builder = new StringBuilder();
        String digits = String.valueOf(number);
        int length = digits.length();
        boolean pendingZero = false;
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(i) - '0';
            int unit = length - 1 - i;
            if (digit == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                builder.append(CN_DIGITS[0]);
                pendingZero = false;
            }
            // 10 to 19 read "十", "十一" rather than "一十".
            if (!(digit == 1 && unit == 1 && i == 0)) {
                builder.append(CN_DIGITS[digit]);
            }
            builder.append(units[unit]);
        }
        return builder.toString();
    }

    private static double parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.ixnevel.corelib.core;

/**
 * HTML colour formats for scored text, filled with String.format and shown through
 * Html.fromHtml: red below 60, blue below 85, green from 85, gray for unscored parts.
 */
public class ColorConfig {

    public static final String mGrayFormat = "<font color='#999999'>%s</font>";

    public static final String COLOR_777777 = "<font color='#777777'>%s</font>";

    public static final String COLOR_DDDDDD = "<font color='#DDDDDD'>%s</font>";

    public static final String COLOR_FE4C4C = "<font color='#FE4C4C'>%s</font>";

    public static final String COLOR_FE4C4C_UNDERLINE = "<u><font color='#FE4C4C'>%s</font></u>";

    public static final String color_0085f1 = "<font color='#0085F1'>%s</font>";

    public static final String color_0085f1_underline = "<u><font color='#0085F1'>%s</font></u>";

    public static final String COLOR_009500 = "<font color='#009500'>%s</font>";

    public static final String COLOR_009500_UNDERLINE = "<u><font color='#009500'>%s</font></u>";
}

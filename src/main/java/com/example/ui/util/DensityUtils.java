package com.example.ui.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 尺寸换算工具类. Converts dp and sp values to pixels, and dimension resources back to dp/sp numbers
 * (for APIs such as TextView.setTextSize or AbsoluteSizeSpan with dip = true that take those units).
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel; for example 16 dp at density 3 gives 48 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    /** Same as {@link #dpToPx(Context, float)}. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as {@link #dpToPx(Context, float)}. */
    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Same as {@link #dpToPx(Context, float)}. */
    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * sp to px, using the scaled density so the user's font size setting applies.
     */
    public static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Reads a dimension resource (declared in sp) and returns its value in sp, e.g. for
     * TextView.setTextSize(float), which takes sp. An int argument always means a resource id here.
     */
    public static int spToPx(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    /**
     * Reads a dimension resource and returns its value in dp (as for AbsoluteSizeSpan with dip =
     * true).
     */
    public static int getDimensionDp(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** Same as {@link #getDimensionDp(Context, int)}. */
    public static int getSizeInPx(Context context, int dimenRes) {
        return getDimensionDp(context, dimenRes);
    }

    /** Same as {@link #getDimensionDp(Context, int)}; the caller converts the dp value to px. */
    public static int getDimenPx(Context context, int dimenRes) {
        return getDimensionDp(context, dimenRes);
    }

    /** Same as {@link #getDimensionDp(Context, int)}; the caller converts the dp value to px. */
    public static int getDimenPixels(Context context, int dimenRes) {
        return getDimensionDp(context, dimenRes);
    }

    /**
     * Height of the display the view is shown on, in px. A layout shorter than this by the soft
     * keyboard's height tells that the keyboard is open.
     */
    public static int getWindowHeight(View view) {
        return view.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height in px that the text view's current text takes at its current width: its line count
     * times the line height, plus the vertical padding. Before the first layout the text is
     * measured against the screen width.
     */
    public static int getTextHeight(TextView textView) {
        int width = textView.getWidth();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredHeight();
    }

    /** Converts a value of the given TypedValue unit to px. */
    static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}

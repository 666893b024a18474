package com.example.ui.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

/**
 * 按钮样式/动画. Styles action buttons: a rounded fill in the primary colour when enabled, grey when
 * disabled (the int passed with a style is the corner radius in px), a fixed height, and a short
 * fade-in when a button appears.
 */
public class ViewAnimator {

    private static final long FADE_DURATION = 300;
    private static ViewAnimator instance;

    private ViewAnimator() {
    }

    public static ViewAnimator getInstance() {
        if (instance == null) {
            instance = new ViewAnimator();
        }
        return instance;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Enabled look: primary colour with the given corner radius; the view takes clicks. */
    public void setEnabledStyle(Context context, View view, int radius) {
        view.setEnabled(true);
        ViewCompat.setBackground(view, roundRect(ContextCompat.getColor(context, R.color.ssound_colorPrimary), radius));
    }

    /** Disabled look: grey with the given corner radius; the view ignores clicks. */
    public void setDisabledStyle(View view, int radius) {
        view.setEnabled(false);
        ViewCompat.setBackground(view, roundRect(ContextCompat.getColor(view.getContext(), R.color.ssound_color_cccccc), radius));
    }

    /** Starting look of a screen's main button: pill-shaped and tappable; its click checks the input. */
    public void setDefaultStyle(Context context, View view) {
        setEnabledStyle(context, view, DensityUtils.dpToPx(context, 50));
    }

    /** Skins a screen's main view with the primary colour and the given corner radius. */
    public void applySkin(Context context, View view, int radius) {
        ViewCompat.setBackground(view, roundRect(ContextCompat.getColor(context, R.color.ssound_colorPrimary), radius));
    }

    /** Gives the view a fixed height in px (e.g. dialog buttons). */
    public void animateWithHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setMinimumHeight(height);
    }

    /** Fades the view in. */
    public void animate(Context context, View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }
}

package com.example.ui.util;

import android.animation.ValueAnimator;

/**
 * 动画工具类
 */
public class AnimatorUtils {

    private AnimatorUtils() {
    }

    /**
     * Runs the animator once from its start, never repeating and starting at once, whatever was
     * set on it before.
     */
    public static void applyDefaults(ValueAnimator animator) {
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(0);
    }
}

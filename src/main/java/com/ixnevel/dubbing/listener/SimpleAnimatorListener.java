/*
 * Implements every Animator.AnimatorListener callback as a no-op, so a subclass overrides only the
 * events it needs.
 */
package com.ixnevel.dubbing.listener;

import android.animation.Animator;

/**
 * 动画监听的空实现，只覆写需要的回调。
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

/*
 * Runnable that scrolls the view's parent NestedScrollView to its end.
 * EvalDetailView.scrollToBottom posts it only when parentScrollView is set.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

/**
 * 动态界面刷新后自动回到最底端
 */
final class ScrollToBottomTask implements Runnable {
    private final EvalDetailView view;

    private ScrollToBottomTask(EvalDetailView view) {
        this.view = view;
    }

    public static Runnable create(EvalDetailView view) {
        return new ScrollToBottomTask(view);
    }

    @Override
    public void run() {
        view.parentScrollView.fullScroll(View.FOCUS_DOWN);
    }
}

/*
 * Click handler for the completeness row of EvalDetailView. While ivComplete is enabled the detail
 * panel is collapsed, so a click expands it; otherwise the click collapses it.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

/**
 * 完整度相关点击listener
 */
final class CompleteClickListener implements View.OnClickListener {
    private final EvalDetailView view;

    private CompleteClickListener(EvalDetailView view) {
        this.view = view;
    }

    public static View.OnClickListener create(EvalDetailView view) {
        return new CompleteClickListener(view);
    }

    @Override
    public void onClick(View v) {
        if (view.ivComplete.isEnabled()) view.setCompleteDetailVisible(true);
        else view.setCompleteDetailVisible(false);
    }
}

/*
 * Click handler for the fluency row of EvalDetailView. While ivFluency is enabled the panel is
 * collapsed, so a click expands it; otherwise the click collapses the open panel.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

/**
 * 流利度相关点击listener
 */
final class FluencyClickListener implements View.OnClickListener {
    private final EvalDetailView view;

    private FluencyClickListener(EvalDetailView view) {
        this.view = view;
    }

    public static View.OnClickListener create(EvalDetailView view) {
        return new FluencyClickListener(view);
    }

    @Override
    public void onClick(View v) {
        if (view.ivFluency.isEnabled()) view.setFluencyDetailVisible(true);
        else view.setFluencyDetailVisible(false);
    }
}

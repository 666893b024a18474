/*
 * Click handler for the accuracy row of EvalDetailView. The enabled state of ivAccuracy serves as
 * the collapsed flag, so each click expands a collapsed panel or collapses an open one.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

/**
 * 准确度相关点击listener
 */
final class AccuracyClickListener implements View.OnClickListener {
    private final EvalDetailView view;

    private AccuracyClickListener(EvalDetailView view) {
        this.view = view;
    }

    public static View.OnClickListener create(EvalDetailView view) {
        return new AccuracyClickListener(view);
    }

    @Override
    public void onClick(View v) {
        if (view.ivAccuracy.isEnabled()) view.setAccuracyDetailVisible(true);
        else view.setAccuracyDetailVisible(false);
    }
}

package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler that keeps the activity strongly reachable and hands it, with the clicked
 * view, to access$4500.
 */
final class ScoreDetailToolbarListener implements SToolBar.LeftClickListener {
    private final XSCompositionScoreDetailActivity activity;

    private ScoreDetailToolbarListener(XSCompositionScoreDetailActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSCompositionScoreDetailActivity activity) {
        return new ScoreDetailToolbarListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCompositionScoreDetailActivity.access$4500(activity, view);
    }
}

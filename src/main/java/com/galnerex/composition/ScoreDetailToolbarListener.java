/*
 * Finishes the score detail screen when the toolbar's left action is tapped. The final field holds
 * the activity strongly for as long as this listener is referenced.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler: it finishes the score detail screen.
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
        activity.finish();
    }
}

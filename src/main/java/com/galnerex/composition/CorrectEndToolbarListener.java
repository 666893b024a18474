package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler that keeps the activity strongly reachable and hands it, with the view, to
 * access$2700.
 */
final class CorrectEndToolbarListener implements SToolBar.LeftClickListener {
    private final XSCorrectEndActivity activity;

    private CorrectEndToolbarListener(XSCorrectEndActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSCorrectEndActivity activity) {
        return new CorrectEndToolbarListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCorrectEndActivity.access$2700(activity, view);
    }
}

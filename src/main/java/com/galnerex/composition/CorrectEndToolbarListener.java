package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler of the end screen: it finishes the screen and notifies the others.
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
        activity.finishAndNotify();
    }
}

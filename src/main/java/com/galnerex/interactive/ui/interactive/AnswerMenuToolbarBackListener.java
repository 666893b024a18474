/*
 * Routes a tap on the toolbar's left button to AnswerMenuActivity.onBackPressed, so the toolbar
 * back button goes through the same path as the system back key.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class AnswerMenuToolbarBackListener implements SToolBar.LeftClickListener {

    private final AnswerMenuActivity activity;

    private AnswerMenuToolbarBackListener(AnswerMenuActivity target) {
        activity = target;
    }

    public static SToolBar.LeftClickListener create(AnswerMenuActivity activity) {
        return new AnswerMenuToolbarBackListener(activity);
    }

    @Override public void onClick(View view) {
        activity.onBackPressed();
    }
}

/*
 * Handles the toolbar's right button in OpenQuestionActivity. It calls the static onShowMenu with
 * the captured activity and the tapped view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class OpenQuestionToolbarClickListener implements SToolBar.RightClickListener {

    private final OpenQuestionActivity activity;

    private OpenQuestionToolbarClickListener(OpenQuestionActivity target) {
        activity = target;
    }

    public static SToolBar.RightClickListener create(OpenQuestionActivity activity) {
        return new OpenQuestionToolbarClickListener(activity);
    }

    @Override public void onClick(View view) {
        OpenQuestionActivity.onShowMenu(activity, view);
    }
}

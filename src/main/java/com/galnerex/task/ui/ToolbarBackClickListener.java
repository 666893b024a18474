/*
 * Toolbar left-button listener tied to one activity: a tap calls the activity's onBackPressed, so
 * the toolbar back arrow takes the same path as the system back key.
 */
package com.galnerex.task.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ToolbarBackClickListener implements SToolBar.LeftClickListener {
    private final XSTaskNotStartedActivity activity;

    private ToolbarBackClickListener(XSTaskNotStartedActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTaskNotStartedActivity activity){
        return new ToolbarBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

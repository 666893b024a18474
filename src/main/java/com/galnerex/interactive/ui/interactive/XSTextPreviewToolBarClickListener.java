/*
 * Connects the text preview activity to an SToolBar left button, so the toolbar holds the activity
 * through this listener for as long as it keeps it.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler; it calls showExitDialog on the captured activity.
 */
final class XSTextPreviewToolBarClickListener implements SToolBar.LeftClickListener {

    private final XSTextPreviewActivity activity;

    private XSTextPreviewToolBarClickListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * New listener per call.
     */
    public static SToolBar.LeftClickListener create(XSTextPreviewActivity activity) {
        return new XSTextPreviewToolBarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}

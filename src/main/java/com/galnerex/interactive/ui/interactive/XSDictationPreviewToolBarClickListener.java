package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar button handler for the dictation preview; a click calls showLogoutDialog on the
 * preview activity and the clicked view is not read.
 */
final class XSDictationPreviewToolBarClickListener implements SToolBar.LeftClickListener {

    private final XSDictationPreviewActivity activity;

    private XSDictationPreviewToolBarClickListener(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * New listener per call, holding the activity for as long as the toolbar keeps it.
     */
    public static SToolBar.LeftClickListener create(XSDictationPreviewActivity activity) {
        return new XSDictationPreviewToolBarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showLogoutDialog();
    }
}

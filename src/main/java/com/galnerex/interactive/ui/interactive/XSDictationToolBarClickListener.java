/*
 * Left toolbar handler for the dictation screen: a click calls showExitDialog on the activity and
 * ignores the clicked view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSDictationToolBarClickListener implements SToolBar.LeftClickListener {

    /**
     * Held strongly, so the activity stays reachable while the toolbar keeps this listener.
     */
    private final XSDictationActivity activity;

    private XSDictationToolBarClickListener(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSDictationActivity activity) {
        return new XSDictationToolBarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}

/*
 * Left toolbar handler for the sentence preview: each click calls showExitDialog on the activity
 * and does not look at the clicked view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSSentencePreviewToolBarClickListener implements SToolBar.LeftClickListener {

    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewToolBarClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener tied to the given preview activity.
     */
    public static SToolBar.LeftClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewToolBarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}

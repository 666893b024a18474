/*
 * Left toolbar handler for the sentence screen; each click calls showExitDialog on the sentence
 * activity without reading the view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSSentenceBackClickListener implements SToolBar.LeftClickListener {

    private final XSSentenceActivity activity;

    private XSSentenceBackClickListener(XSSentenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener bound to the given activity.
     */
    public static SToolBar.LeftClickListener create(XSSentenceActivity activity) {
        return new XSSentenceBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}

/*
 * Closes the correcting pre-screen without any save step when the toolbar's left action is tapped.
 * The right action, by contrast, calls saveCorrection.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler: it finishes the screen.
 */
final class CorrectPreToolbarListener implements SToolBar.LeftClickListener {
    private final XSCorrectPreActivity activity;

    private CorrectPreToolbarListener(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSCorrectPreActivity activity) {
        return new CorrectPreToolbarListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

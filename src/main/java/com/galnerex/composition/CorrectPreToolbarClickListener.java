package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Right toolbar handler that keeps the activity strongly reachable and hands it, with the view, to
 * access$4300.
 */
final class CorrectPreToolbarClickListener implements SToolBar.RightClickListener {
    private final XSCorrectPreActivity activity;

    private CorrectPreToolbarClickListener(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.RightClickListener create(XSCorrectPreActivity activity) {
        return new CorrectPreToolbarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCorrectPreActivity.access$4300(activity, view);
    }
}

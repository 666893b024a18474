/*
 * Routes a tap on the toolbar's right action to saveCorrection on the pre-screen activity it was
 * created with. Create is the only entry point, because the constructor is private.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Right toolbar handler ("保存"): it saves the correction choices.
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
        activity.saveCorrection();
    }
}

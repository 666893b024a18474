/*
 * Closes the correcting help screen by finishing the activity given to create. Create is the only
 * way to build this listener, because the constructor is private.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler of the help screen: it finishes the screen.
 */
final class CorrectHelpToolbarListener implements SToolBar.LeftClickListener {
    private final XSCorrectHelpActivity activity;

    private CorrectHelpToolbarListener(XSCorrectHelpActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSCorrectHelpActivity activity) {
        return new CorrectHelpToolbarListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

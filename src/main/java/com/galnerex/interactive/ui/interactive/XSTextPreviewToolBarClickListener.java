package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler; it targets lambda$initializeComponents$1, not $0 as the other screens do.
 */
final class XSTextPreviewToolBarClickListener implements SToolBar.LeftClickListener {

    private final XSTextPreviewActivity activity;

    private XSTextPreviewToolBarClickListener(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTextPreviewActivity activity) {
        return new XSTextPreviewToolBarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}

/*
 * Left toolbar handler for the text screen that opens the activity's backDialog on click.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class XSTextBackClickListener implements SToolBar.LeftClickListener {

    private final XSTextActivity activity;

    private XSTextBackClickListener(XSTextActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSTextActivity activity) {
        return new XSTextBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // backDialog is read from the activity at each click, and show() is skipped while it is
        // already showing, so taps while it is open do nothing.
        if (!activity.backDialog.isShowing()) {
            activity.backDialog.show();
        }
    }
}

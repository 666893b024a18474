package com.ixnevel.pay.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler that closes the pay screen.
 */
final class PayToolbarListener implements SToolBar.LeftClickListener {
    private final XSPayActivity activity;

    private PayToolbarListener(XSPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory method to create a {@link PayToolbarListener} listener
     */
    public static SToolBar.LeftClickListener create(XSPayActivity activity) {
        return new PayToolbarListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

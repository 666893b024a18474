package com.ixnevel.pay.ui;

import android.view.View;

/**
 * View click handler that passes the clicked view to XSPayActivity.access$3500.
 */
final class PayBackClickListener implements View.OnClickListener {
    private final XSPayActivity activity;

    private PayBackClickListener(XSPayActivity activity) {
        this.activity = activity;
    }

    /** Factory method to create a {@link PayBackClickListener} listener */
    public static View.OnClickListener create(XSPayActivity activity) {
        return new PayBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        XSPayActivity.access$3500(activity, v);
    }

}

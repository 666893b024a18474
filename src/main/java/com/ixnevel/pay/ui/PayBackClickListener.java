package com.ixnevel.pay.ui;

import android.view.View;

import com.ixnevel.pay.ui.presenter.PayPresenter;

/**
 * View click handler that asks the presenter to pay.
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
        ((PayPresenter) activity.mCoreHandler).pay();
    }

}

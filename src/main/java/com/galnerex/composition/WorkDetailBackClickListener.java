package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the view, to
 * access$3400.
 */
final class WorkDetailBackClickListener implements View.OnClickListener {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailBackClickListener(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCompositionWorkDetailActivity.access$3400(activity, view);
    }
}

package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the view, to
 * access$3500.
 */
final class WorkDetailHelpClickListener implements View.OnClickListener {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailHelpClickListener(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailHelpClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCompositionWorkDetailActivity.access$3500(activity, view);
    }
}

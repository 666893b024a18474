package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the clicked view,
 * to access$3600.
 */
final class WorkDetailTakePicClickListener implements View.OnClickListener {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailTakePicClickListener(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailTakePicClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCompositionWorkDetailActivity.access$3600(activity, view);
    }
}

/*
 * Starts the correcting guide, using the work detail activity given to create as the context of
 * the start call. The detail activity is not finished here.
 */
package com.galnerex.composition;

import android.view.View;

/**
 * Click handler of the help row: it opens the correcting guide.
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
        XSCorrectGuideActivity.start(activity);
    }
}

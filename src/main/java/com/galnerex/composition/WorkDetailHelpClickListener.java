/*
 * Opens the composition editor from the work detail screen, passing an empty string, true, and
 * work data that the presenter builds anew on each tap.
 */
package com.galnerex.composition;

import android.view.View;
import com.galnerex.composition.presenter.CompositionJobPresenter;

/**
 * Click handler of "edit": it opens the editor empty, for this work.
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
        // The cast needs the detail activity's mCoreHandler to be a CompositionJobPresenter; any
        // other type throws ClassCastException.
        XSEditCompositionActivity.start(activity, "", true,
                ((CompositionJobPresenter) activity.mCoreHandler).createWorkData());
    }
}

package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler that keeps the activity strongly reachable and hands it, with the clicked
 * view, to access$2700.
 */
final class WorkDetailToolbarListener implements SToolBar.LeftClickListener {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailToolbarListener(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailToolbarListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCompositionWorkDetailActivity.access$2700(activity, view);
    }
}

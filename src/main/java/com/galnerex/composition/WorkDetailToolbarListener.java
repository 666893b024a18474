/*
 * Finishes the work detail activity given to create when the toolbar's left action is tapped. Each
 * create call builds a new listener bound to that activity.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar handler: it finishes the work detail screen.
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
        activity.finish();
    }
}

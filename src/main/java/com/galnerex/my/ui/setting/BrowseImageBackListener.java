package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that finishes the BrowseImageActivity given to create; the clicked view is
 * not read.
 */
final class BrowseImageBackListener implements SToolBar.LeftClickListener {
    private final BrowseImageActivity activity;

    private BrowseImageBackListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(BrowseImageActivity activity) {
        return new BrowseImageBackListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.finish();
    }
}

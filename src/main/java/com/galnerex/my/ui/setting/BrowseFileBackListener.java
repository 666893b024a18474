package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that finishes the BrowseFileActivity given to create; the clicked view is
 * not read.
 */
final class BrowseFileBackListener implements SToolBar.LeftClickListener {
    private final BrowseFileActivity activity;

    private BrowseFileBackListener(BrowseFileActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(BrowseFileActivity activity) {
        return new BrowseFileBackListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.finish();
    }
}

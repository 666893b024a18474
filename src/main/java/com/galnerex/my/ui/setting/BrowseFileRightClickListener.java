package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar right-button listener that shows XSDialogUtils.showDeletePicDialog on the activity given
 * to create; the clicked view is not read.
 */
final class BrowseFileRightClickListener implements SToolBar.RightClickListener {
    private final BrowseFileActivity activity;

    private BrowseFileRightClickListener(BrowseFileActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.RightClickListener create(BrowseFileActivity activity) {
        return new BrowseFileRightClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        com.ixnevel.corelib.utils.XSDialogUtils.showDeletePicDialog(activity);
    }
}

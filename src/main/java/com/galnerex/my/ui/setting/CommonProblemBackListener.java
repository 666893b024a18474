package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that finishes the CommonProblemActivity given to create; the clicked view
 * is not read.
 */
final class CommonProblemBackListener implements SToolBar.LeftClickListener {
    private final CommonProblemActivity activity;

    private CommonProblemBackListener(CommonProblemActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(CommonProblemActivity activity) {
        return new CommonProblemBackListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.finish();
    }
}

package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that passes the clicked view to CommonProblemActivity.access$3400 on the
 * activity given to create.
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

package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar back listener that passes the clicked view to WebUserNeedKnowActivity.onBackClick on the
 * activity given to create.
 */
final class WebUserNeedKnowBackListener implements SToolBar.LeftClickListener {
    private final WebUserNeedKnowActivity activity;

    private WebUserNeedKnowBackListener(WebUserNeedKnowActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(WebUserNeedKnowActivity activity) {
        return new WebUserNeedKnowBackListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}

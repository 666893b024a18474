/*
 * Routes a click on the common-problem screen to that screen's own clear-cache dialog method, so
 * the dialog logic stays in CommonProblemActivity; the clicked view is not read.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Each click calls CommonProblemActivity.showClearCacheDialog on the activity given to create.
 */
final class CommonProblemThirdItemListener implements View.OnClickListener {
    private final CommonProblemActivity activity;

    private CommonProblemThirdItemListener(CommonProblemActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommonProblemActivity activity) {
        return new CommonProblemThirdItemListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.showClearCacheDialog();
    }
}

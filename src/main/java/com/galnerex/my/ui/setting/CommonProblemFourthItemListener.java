/*
 * Click handler for a row on the common-problem screen. Each instance keeps the
 * CommonProblemActivity passed to create and hands it to the record-failure dialog helper; the
 * clicked view is not read.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Each click shows XSDialogUtils.showRecordFaildDialog on the activity given to create.
 */
final class CommonProblemFourthItemListener implements View.OnClickListener {
    private final CommonProblemActivity activity;

    private CommonProblemFourthItemListener(CommonProblemActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommonProblemActivity activity) {
        return new CommonProblemFourthItemListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        com.ixnevel.corelib.utils.XSDialogUtils.showRecordFaildDialog(activity);
    }
}

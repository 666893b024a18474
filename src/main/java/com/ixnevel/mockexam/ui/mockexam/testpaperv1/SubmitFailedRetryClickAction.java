/*
 * Dialog button listener for the retry choice; a click hands the activity and latch fixed at
 * creation, plus the dialog and clicked-button int, to the static onSubmitFailedRetryClick.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class SubmitFailedRetryClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;
    /**
     * Held by reference, so the latch seen by onSubmitFailedRetryClick is the one passed to
     * create.
     */
    private final CountDownLatchWithTag latch;

    private SubmitFailedRetryClickAction(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        this.activity = activity;
        this.latch = latch;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        return new SubmitFailedRetryClickAction(activity, latch);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onSubmitFailedRetryClick(this.activity, this.latch, dialogInterface, which);
    }
}

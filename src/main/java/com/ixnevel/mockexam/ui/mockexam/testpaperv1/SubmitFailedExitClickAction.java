/*
 * Dialog button listener for the exit choice; each click passes the bound activity and latch, with
 * the dialog and clicked-button int, to the static onSubmitFailedExitClick.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class SubmitFailedExitClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;
    /**
     * Kept by reference, so onSubmitFailedExitClick acts on the creator's latch itself, not a
     * copy.
     */
    private final CountDownLatchWithTag latch;

    private SubmitFailedExitClickAction(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        this.activity = activity;
        this.latch = latch;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        return new SubmitFailedExitClickAction(activity, latch);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onSubmitFailedExitClick(this.activity, this.latch, dialogInterface, which);
    }
}

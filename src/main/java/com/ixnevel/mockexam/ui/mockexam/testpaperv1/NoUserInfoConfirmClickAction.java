/*
 * Dialog button listener that passes the activity and latch fixed at creation, plus the dialog and
 * clicked-button int, to the static onNoUserInfoConfirmClick.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

final class NoUserInfoConfirmClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;
    /**
     * Stored by reference, so what onNoUserInfoConfirmClick does to this latch is seen by every
     * holder of it.
     */
    private final CountDownLatchWithTag latch;

    private NoUserInfoConfirmClickAction(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        this.activity = activity;
        this.latch = latch;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        return new NoUserInfoConfirmClickAction(activity, latch);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onNoUserInfoConfirmClick(this.activity, this.latch, dialogInterface, which);
    }
}

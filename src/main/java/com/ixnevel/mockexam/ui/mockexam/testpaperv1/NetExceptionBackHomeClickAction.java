/*
 * Dialog button listener that forwards each click, with the dialog and the clicked-button int
 * unchanged, to the static onNetExceptionBackHomeClick along with the activity bound at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class NetExceptionBackHomeClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;

    private NetExceptionBackHomeClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on every call.
     */
    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity) {
        return new NetExceptionBackHomeClickAction(activity);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onNetExceptionBackHomeClick(this.activity, dialogInterface, which);
    }
}

/*
 * Dismiss listener bound to one activity at creation; when the dialog it is attached to closes, it
 * passes the activity and the dialog to the activity's static network-exception handler.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class DialogDismissAction implements DialogInterface.OnDismissListener {
    private final TestPaperV1Activity activity;

    private DialogDismissAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(TestPaperV1Activity activity) {
        return new DialogDismissAction(activity);
    }

    public void onDismiss(DialogInterface dialogInterface) {
        TestPaperV1Activity.onNetExceptionDialogDismiss(this.activity, dialogInterface);
    }
}

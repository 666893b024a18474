/*
 * Confirm button for RolePlayPreviewActivity. It dismisses the dialog, opens the interactive task
 * in continue form for the activity's resultId through AppRouter, and then finishes the preview.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.common.AppRouter;
import android.content.DialogInterface;

final class RolePlayPreviewConfirmDialogListener implements DialogInterface.OnClickListener {

    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewConfirmDialogListener(RolePlayPreviewActivity target) {
        activity = target;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewConfirmDialogListener(activity);
    }

    @Override public void onClick(DialogInterface d, int which) {
        d.dismiss();
        // resultId is read from the activity at click time; RolePlayPreviewExitDialogListener
        // passes the same fixed command string.
        AppRouter.getInstance().openInteractiveTaskContinue(activity.resultId,
                "xs_parcelable_role_play_cmd_continue_value_1");
        activity.finish();
    }
}

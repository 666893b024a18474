/*
 * Dialog button handler tied to one SynPracticeActivity. On click it first dismisses the dialog,
 * then passes the action from ClearCacheAction.create for that activity to
 * UIThreadUtil.runOnWorkThread.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ActivityDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kept per listener because the scheduled action is built for this specific activity, so
     * create makes a new listener each time.
     */
    private final SynPracticeActivity activity;

    private ActivityDialogListener(SynPracticeActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SynPracticeActivity activity) {
        return new ActivityDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(ClearCacheAction.create(activity));
    }
}

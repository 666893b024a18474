/*
 * Whenever a dialog in OpenQuestionActivity is dismissed, this listener tells the activity's
 * presenter to cancel its pending downloads.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import android.content.DialogInterface;

final class OpenQuestionDismissListener implements DialogInterface.OnDismissListener {

    private final OpenQuestionActivity activity;

    private OpenQuestionDismissListener(OpenQuestionActivity target) {
        activity = target;
    }

    public static DialogInterface.OnDismissListener create(OpenQuestionActivity activity) {
        return new OpenQuestionDismissListener(activity);
    }

    /**
     * Casts mCoreHandler to OpenQuestionPresenter; if that field holds another presenter type, the
     * cast throws ClassCastException.
     */
    @Override public void onDismiss(DialogInterface dialogInterface) {
        ((OpenQuestionPresenter) activity.mCoreHandler).cancelDownloads();
    }
}

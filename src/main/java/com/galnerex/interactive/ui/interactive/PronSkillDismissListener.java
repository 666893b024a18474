/*
 * Whenever a dialog in PronSkillActivity is dismissed, this listener asks the activity's presenter
 * to cancel its downloads.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.EvalDetailPresenter;

import android.content.DialogInterface;

final class PronSkillDismissListener implements DialogInterface.OnDismissListener {

    private final PronSkillActivity activity;

    private PronSkillDismissListener(PronSkillActivity target) {
        activity = target;
    }

    public static DialogInterface.OnDismissListener create(PronSkillActivity activity) {
        return new PronSkillDismissListener(activity);
    }

    /**
     * mCoreHandler must be an EvalDetailPresenter here; any other type makes the cast throw
     * ClassCastException.
     */
    @Override public void onDismiss(DialogInterface dialogInterface) {
        ((EvalDetailPresenter) activity.mCoreHandler).cancelDownloads();
    }
}

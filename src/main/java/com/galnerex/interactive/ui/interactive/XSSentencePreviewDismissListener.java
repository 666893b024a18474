/*
 * Cancels the practice presenter's downloads whenever the dialog it is set on is dismissed,
 * reaching the presenter through the preview activity's mCoreHandler.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import android.content.DialogInterface;

final class XSSentencePreviewDismissListener implements DialogInterface.OnDismissListener {

    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewDismissListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewDismissListener(activity);
    }

    /**
     * Cast at dismiss time; mCoreHandler must by then hold a PracticeWorkPresenter, or a
     * ClassCastException is thrown.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PracticeWorkPresenter) activity.mCoreHandler).cancelDownloads();
    }
}

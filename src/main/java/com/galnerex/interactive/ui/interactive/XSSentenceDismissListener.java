/*
 * Whenever the dialog is dismissed, by a button or any other way, cancels the sentence presenter's
 * downloads through the activity's mCoreHandler.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.SentenceEvalPresenter2;
import android.content.DialogInterface;

final class XSSentenceDismissListener implements DialogInterface.OnDismissListener {

    private final XSSentenceActivity activity;

    private XSSentenceDismissListener(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(XSSentenceActivity activity) {
        return new XSSentenceDismissListener(activity);
    }

    /**
     * The handler is cast at dismiss time, so mCoreHandler must then hold a SentenceEvalPresenter2
     * or a ClassCastException follows.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((SentenceEvalPresenter2) activity.mCoreHandler).cancelDownloads();
    }
}

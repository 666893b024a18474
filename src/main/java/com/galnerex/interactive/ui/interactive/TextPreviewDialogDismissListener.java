package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import android.content.DialogInterface;

/**
 * Dismiss callback. DialogInterface passes only the dialog, so the activity is captured here to
 * have its PracticeWorkPresenter cancelDownloads.
 */
final class TextPreviewDialogDismissListener implements DialogInterface.OnDismissListener {
	private final XSTextPreviewActivity activity;

	private TextPreviewDialogDismissListener(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnDismissListener create(XSTextPreviewActivity activity) {
		return new TextPreviewDialogDismissListener(activity);
	}

	@Override public void onDismiss(DialogInterface dialog) {
		((PracticeWorkPresenter) activity.mCoreHandler).cancelDownloads();
	}
}

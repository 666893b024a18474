package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Dismiss callback. DialogInterface supplies only the dialog, so the activity is captured here to
 * have its handler cancelDownloads.
 */
final class WordDialogDismissListener implements DialogInterface.OnDismissListener {
	private final XSWordActivity activity;

	private WordDialogDismissListener(XSWordActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnDismissListener create(XSWordActivity activity) {
		return new WordDialogDismissListener(activity);
	}

	@Override public void onDismiss(DialogInterface dialog) {
		activity.mCoreHandler.cancelDownloads();
	}
}

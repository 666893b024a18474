/*
 * Confirm handler bound to one XSWordActivity through create(); a click dismisses the dialog
 * first, then finishes that activity.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class WordDialogConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Captured here because onClick receives only the dialog and which.
	 */
	private final XSWordActivity activity;

	private WordDialogConfirmListener(XSWordActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSWordActivity activity) {
		return new WordDialogConfirmListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

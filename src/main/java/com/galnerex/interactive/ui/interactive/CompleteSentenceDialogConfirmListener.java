package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Needs the activity, so unlike the shared cancel listener each create() call returns a new
 * instance; a click dismisses the dialog, releases the activity's handler and finishes it.
 */
final class CompleteSentenceDialogConfirmListener implements DialogInterface.OnClickListener {
	private final CompleteSentenceActivity activity;

	private CompleteSentenceDialogConfirmListener(CompleteSentenceActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(CompleteSentenceActivity activity) {
		return new CompleteSentenceDialogConfirmListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.mCoreHandler.release();
		activity.finish();
	}
}

package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Needs the activity, unlike the shared cancel listener, so each create() call builds a new
 * instance; a click dismisses the dialog and finishes the activity.
 */
final class TextPreviewDialogConfirmListener implements DialogInterface.OnClickListener {
	private final XSTextPreviewActivity activity;

	private TextPreviewDialogConfirmListener(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
		return new TextPreviewDialogConfirmListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

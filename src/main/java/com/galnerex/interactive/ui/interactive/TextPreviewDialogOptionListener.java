package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;
import android.content.DialogInterface;

/**
 * Dialog click handler. It dismisses the clicked dialog and runs TextPreviewMainAction for the
 * captured activity on a work thread.
 */
final class TextPreviewDialogOptionListener implements DialogInterface.OnClickListener {
	private final XSTextPreviewActivity activity;

	private TextPreviewDialogOptionListener(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSTextPreviewActivity activity) {
		return new TextPreviewDialogOptionListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UIThreadUtil.runOnWorkThread(TextPreviewMainAction.create(activity));
	}
}

package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;
import android.content.DialogInterface;

/**
 * Each instance is bound to one XSWordActivity. A click dismisses the dialog and runs
 * WordMainAction for that activity on a work thread.
 */
final class WordDialogOptionListener implements DialogInterface.OnClickListener {
	private final XSWordActivity activity;

	private WordDialogOptionListener(XSWordActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSWordActivity activity) {
		return new WordDialogOptionListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UIThreadUtil.runOnWorkThread(WordMainAction.create(activity));
	}
}

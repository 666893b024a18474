package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The text is fixed when create() runs and passed as is, null included, to
 * XSWordPreviewActivity.showRedoDialogOnMain.
 */
final class WordPreviewTextAction implements UIThreadUtil.OnMainAction {
	private final XSWordPreviewActivity activity;
	private final String text;

	private WordPreviewTextAction(XSWordPreviewActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity,
			String text) {
		return new WordPreviewTextAction(activity, text);
	}

	@Override public void action() {
		XSWordPreviewActivity.showRedoDialogOnMain(activity, text);
	}
}

/*
 * Wraps showNetCheckDialogOnMain so the call can be passed around as a UIThreadUtil.OnMainAction;
 * the private constructor makes create() the only way to build one.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action that calls XSWordPreviewActivity.showNetCheckDialogOnMain on the activity
 * captured at create() time.
 */
final class WordPreviewMainAction implements UIThreadUtil.OnMainAction {
	private final XSWordPreviewActivity activity;

	private WordPreviewMainAction(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
		return new WordPreviewMainAction(activity);
	}

	/**
	 * Every run uses the same activity captured at creation; nothing is supplied at run time.
	 */
	@Override public void action() {
		XSWordPreviewActivity.showNetCheckDialogOnMain(activity);
	}
}

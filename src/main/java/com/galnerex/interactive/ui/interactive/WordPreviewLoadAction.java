package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one XSWordPreviewActivity. Each run calls showDeleteDialogOnMain on
 * that instance.
 */
final class WordPreviewLoadAction implements UIThreadUtil.OnMainAction {
	private final XSWordPreviewActivity activity;

	private WordPreviewLoadAction(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
		return new WordPreviewLoadAction(activity);
	}

	@Override public void action() {
		XSWordPreviewActivity.showDeleteDialogOnMain(activity);
	}
}

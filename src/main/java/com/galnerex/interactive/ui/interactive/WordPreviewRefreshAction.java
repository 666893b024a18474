package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one XSWordPreviewActivity. Each run calls clearCache on that
 * instance.
 */
final class WordPreviewRefreshAction implements UIThreadUtil.OnMainAction {
	private final XSWordPreviewActivity activity;

	private WordPreviewRefreshAction(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
		return new WordPreviewRefreshAction(activity);
	}

	@Override public void action() {
		XSWordPreviewActivity.clearCache(activity);
	}
}

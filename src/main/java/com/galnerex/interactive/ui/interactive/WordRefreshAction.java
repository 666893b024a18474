package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one XSWordActivity. Each run calls showWorkDelete on it.
 */
final class WordRefreshAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;

	private WordRefreshAction(XSWordActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
		return new WordRefreshAction(activity);
	}

	@Override public void action() {
		activity.showWorkDelete();
	}
}

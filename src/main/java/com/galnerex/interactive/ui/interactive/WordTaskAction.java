package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action that calls XSWordActivity.showEvalEndState on the activity passed to create().
 */
final class WordTaskAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;

	private WordTaskAction(XSWordActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
		return new WordTaskAction(activity);
	}

	@Override public void action() {
		activity.showEvalEndState();
	}
}

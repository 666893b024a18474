package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil counterpart to ChooseAnswerRunnable. It calls access$3700, not access$3600, on the
 * captured activity.
 */
final class ChooseAnswerMainAction implements UIThreadUtil.OnMainAction {
	private final ChooseAnswerActivity activity;

	private ChooseAnswerMainAction(ChooseAnswerActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(ChooseAnswerActivity activity) {
		return new ChooseAnswerMainAction(activity);
	}

	@Override public void action() {
		activity.exitAfterSave();
	}
}

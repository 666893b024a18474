package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil counterpart to ChooseAnswerRunnable. It calls exitAfterSave on the captured
 * activity, where ChooseAnswerRunnable scrolls its list.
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

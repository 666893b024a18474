package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one CompleteSentenceActivity. Each run calls exitAfterSave on that
 * same instance.
 */
final class CompleteSentenceMainAction implements UIThreadUtil.OnMainAction {
	private final CompleteSentenceActivity activity;

	private CompleteSentenceMainAction(CompleteSentenceActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(CompleteSentenceActivity activity) {
		return new CompleteSentenceMainAction(activity);
	}

	@Override public void action() {
		activity.exitAfterSave();
	}
}

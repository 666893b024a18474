package com.galnerex.interactive.ui.interactive;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one XSWordActivity. It runs AppConfig.clearCache on it each time it
 * is invoked.
 */
final class WordMainAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;

	private WordMainAction(XSWordActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
		return new WordMainAction(activity);
	}

	@Override public void action() {
		AppConfig.getInstance().clearCache(activity);
	}
}

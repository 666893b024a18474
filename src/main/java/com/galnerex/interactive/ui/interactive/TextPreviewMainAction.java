package com.galnerex.interactive.ui.interactive;

import com.galnerex.common.cache.CacheManager;
import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action that runs CacheManager.clearCache on the activity captured when
 * create() is called.
 */
final class TextPreviewMainAction implements UIThreadUtil.OnMainAction {
	private final XSTextPreviewActivity activity;

	private TextPreviewMainAction(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity) {
		return new TextPreviewMainAction(activity);
	}

	@Override public void action() {
		CacheManager.getInstance().clearCache(activity);
	}
}

package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.adapter.WordPreviewBinder;

import org.json.JSONObject;

/**
 * Adapts WordPreviewBinder scoring callbacks. The JSONObject and ItemData from onFinish go
 * unchanged, with the captured activity, to XSWordPreviewActivity.onItemResult.
 */
final class WordPreviewResultListener implements WordPreviewBinder.WordPreviewListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewResultListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static WordPreviewBinder.WordPreviewListener create(XSWordPreviewActivity activity) {
		return new WordPreviewResultListener(activity);
	}

	@Override public void onFinish(JSONObject test, ItemData item) {
		XSWordPreviewActivity.onItemResult(activity, test, item);
	}
}

package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.XSScreenUtils;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Right toolbar click handler, the counterpart of the left one that calls onBackPressed. Unless
 * the click comes too fast, this one has the activity's handler submit(false).
 */
final class CompleteSentenceSecondaryToolbarListener implements SToolBar.RightClickListener {
	private final CompleteSentenceActivity activity;

	private CompleteSentenceSecondaryToolbarListener(CompleteSentenceActivity activity) {
		this.activity = activity;
	}

	public static SToolBar.RightClickListener create(CompleteSentenceActivity activity) {
		return new CompleteSentenceSecondaryToolbarListener(activity);
	}

	@Override public void onClick(View view) {
		if (!XSScreenUtils.isFastClick()) {
		    activity.mCoreHandler.submit(false);
		}
	}
}

package com.galnerex.interactive.ui.interactive;

import com.galnerex.common.cache.CacheManager;
import android.content.DialogInterface;

/**
 * Needs the activity for CacheManager.clearCache, so each create() call builds a new listener
 * bound to that activity.
 */
final class XSSentencePreviewConfirmClickListener implements DialogInterface.OnClickListener {

    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewConfirmClickListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CacheManager.getInstance().clearCache(activity);
    }
}

package com.galnerex.interactive.ui.interactive;

import com.galnerex.core.security.crypto.AppConfig;
import android.content.DialogInterface;

/**
 * Bound to the activity; a click dismisses the dialog and runs AppConfig.clearCache for the
 * activity.
 */
final class XSSentenceNegativeClickListener implements DialogInterface.OnClickListener {

    private final XSSentenceActivity activity;

    private XSSentenceNegativeClickListener(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new XSSentenceNegativeClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppConfig.getInstance().clearCache(activity);
    }
}

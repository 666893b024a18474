/*
 * Dialog button handler for the sentence screen that does nothing but dismiss its dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSSentenceCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * One instance serves every caller because the class has no fields.
     */
    private static final XSSentenceCancelClickListener INSTANCE = new XSSentenceCancelClickListener();

    private XSSentenceCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

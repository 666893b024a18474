/*
 * Finishes the correcting guide activity it was created with when the guide's closing button is
 * tapped. This has the same effect as CorrectGuideBackClickListener, which also calls finish.
 */
package com.galnerex.composition;

import android.view.View;

/**
 * "Know" button of the guide's last page: it finishes the screen.
 */
final class CorrectGuideStartClickListener implements View.OnClickListener {
    private final XSCorrectGuideActivity activity;

    private CorrectGuideStartClickListener(XSCorrectGuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCorrectGuideActivity activity) {
        return new CorrectGuideStartClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

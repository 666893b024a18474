package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the view, to
 * access$3500.
 */
final class CorrectGuideBackClickListener implements View.OnClickListener {
    private final XSCorrectGuideActivity activity;

    private CorrectGuideBackClickListener(XSCorrectGuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCorrectGuideActivity activity) {
        return new CorrectGuideBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCorrectGuideActivity.access$3500(activity, view);
    }
}

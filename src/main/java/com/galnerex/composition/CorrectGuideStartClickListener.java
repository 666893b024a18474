package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the view, to
 * access$3600.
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
        XSCorrectGuideActivity.access$3600(activity, view);
    }
}

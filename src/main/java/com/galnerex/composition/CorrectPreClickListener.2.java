package com.galnerex.composition;

import android.view.View;

/**
 * Click handler that keeps the activity strongly reachable and passes it, with the view, to
 * access$4400.
 */
final class CorrectPreClickListener implements View.OnClickListener {
    private final XSCorrectPreActivity activity;

    private CorrectPreClickListener(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCorrectPreActivity activity) {
        return new CorrectPreClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        XSCorrectPreActivity.access$4400(activity, view);
    }
}

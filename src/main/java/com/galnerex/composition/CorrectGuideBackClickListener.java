/*
 * Closes the correcting guide when its close control is tapped, by finishing the activity passed
 * to create.
 */
package com.galnerex.composition;

import android.view.View;

/**
 * Close button of the guide: it finishes the screen.
 */
final class CorrectGuideBackClickListener implements View.OnClickListener {
    private final XSCorrectGuideActivity activity;

    /**
     * The private constructor forces creation through create, which binds each listener to one
     * guide activity.
     */
    private CorrectGuideBackClickListener(XSCorrectGuideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCorrectGuideActivity activity) {
        return new CorrectGuideBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

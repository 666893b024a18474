package com.galnerex.composition;

import android.view.View;

/**
 * Click listener that forwards every click and its view to XSCorrectPreActivity.access$4500.
 */
final class CorrectPreClickListener implements View.OnClickListener{

    private final XSCorrectPreActivity activity;
    private CorrectPreClickListener(XSCorrectPreActivity activity){
        this.activity=activity;
    }
    public static View.OnClickListener create(XSCorrectPreActivity activity){
        return new CorrectPreClickListener(activity);
    }
    @Override
    public void onClick(View view){
        XSCorrectPreActivity.access$4500(this.activity,view);
    }
}

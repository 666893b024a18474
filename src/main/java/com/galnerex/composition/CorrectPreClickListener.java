package com.galnerex.composition;

import android.view.View;

/**
 * Click listener of XSCorrectPreActivity's two bottom buttons: accept-all (access$4400) and submit
 * (access$4500). It keeps the activity strongly reachable and forwards the click and its view.
 */
final class CorrectPreClickListener implements View.OnClickListener{

    private final XSCorrectPreActivity activity;
    /**
     * True for the submit button, false for accept-all.
     */
    private final boolean submit;
    private CorrectPreClickListener(XSCorrectPreActivity activity, boolean submit){
        this.activity=activity;
        this.submit=submit;
    }
    /**
     * The submit button's listener.
     */
    public static View.OnClickListener create(XSCorrectPreActivity activity){
        return new CorrectPreClickListener(activity, true);
    }
    /**
     * The accept-all button's listener.
     */
    public static View.OnClickListener createAcceptAll(XSCorrectPreActivity activity){
        return new CorrectPreClickListener(activity, false);
    }
    @Override
    public void onClick(View view){
        if (submit) {
            XSCorrectPreActivity.access$4500(this.activity,view);
        } else {
            XSCorrectPreActivity.access$4400(this.activity,view);
        }
    }
}

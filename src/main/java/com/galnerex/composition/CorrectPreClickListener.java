package com.galnerex.composition;

import android.view.View;
import com.galnerex.composition.presenter.CompositionCorrectPresenter;

/**
 * Click listener of XSCorrectPreActivity's two bottom buttons: accept-all opens the confirm
 * dialog, submit asks the presenter to submit (it first counts the errors left unchanged).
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
            ((CompositionCorrectPresenter) this.activity.mCoreHandler).confirmSubmitWithErrors();
        } else {
            this.activity.showAcceptAllDialog();
        }
    }
}

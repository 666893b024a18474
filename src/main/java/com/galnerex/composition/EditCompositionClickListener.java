/*
 * Submits the essay text typed in XSEditCompositionActivity when the bound view is clicked, by
 * handing it to the activity's mCoreHandler.
 */
package com.galnerex.composition;

import android.view.View;

/**
 * Click listener of the correct button: it submits the typed essay.
 */
final class EditCompositionClickListener implements View.OnClickListener{

    private final XSEditCompositionActivity activity;
    private EditCompositionClickListener(XSEditCompositionActivity activity){
        this.activity=activity;
    }
    public static View.OnClickListener create(XSEditCompositionActivity activity){
        return new EditCompositionClickListener(activity);
    }
    @Override
    public void onClick(View view){
        // The text is read anew on each click, so the latest edits are what get submitted.
        this.activity.mCoreHandler.submitEssay(this.activity.contentEdit.getText().toString());
    }
}

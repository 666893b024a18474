package com.galnerex.composition;

import android.view.View;

/**
 * View click listener that forwards every click and its view to
 * XSEditCompositionActivity.access$3600.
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
        XSEditCompositionActivity.access$3600(this.activity,view);
    }
}

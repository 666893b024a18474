/*
 * Gives the toolbar's right button the same submit as EditCompositionClickListener: the current
 * essay text goes to the activity's mCoreHandler.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar right-click listener ("提交批改"): it submits the typed essay.
 */
final class EditCompositionToolbarChangeListener implements SToolBar.RightClickListener{

    private final XSEditCompositionActivity activity;
    private EditCompositionToolbarChangeListener(XSEditCompositionActivity activity){
        this.activity=activity;
    }
    public static SToolBar.RightClickListener create(XSEditCompositionActivity activity){
        return new EditCompositionToolbarChangeListener(activity);
    }
    @Override
    public void onClick(View view){
        // Read at click time, so the text submitted is whatever the edit field holds when the
        // button is pressed.
        this.activity.mCoreHandler.submitEssay(this.activity.contentEdit.getText().toString());
    }
}

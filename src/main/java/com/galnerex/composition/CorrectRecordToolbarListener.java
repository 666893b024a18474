/*
 * Closes XSCorrectRecordActivity when the SToolBar's left button is pressed; create ties one
 * listener to one activity, which it keeps for its whole life.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that finishes the records screen.
 */
final class CorrectRecordToolbarListener implements SToolBar.LeftClickListener{

    private final XSCorrectRecordActivity activity;
    private CorrectRecordToolbarListener(XSCorrectRecordActivity activity){
        this.activity=activity;
    }
    public static SToolBar.LeftClickListener create(XSCorrectRecordActivity activity){
        return new CorrectRecordToolbarListener(activity);
    }
    @Override
    public void onClick(View view){
        // finish() only asks the activity to close; the platform then runs its normal teardown.
        this.activity.finish();
    }
}

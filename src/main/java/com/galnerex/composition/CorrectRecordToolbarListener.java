package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that forwards the clicked view to
 * XSCorrectRecordActivity.access$2700 for its activity.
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
        XSCorrectRecordActivity.access$2700(this.activity,view);
    }
}

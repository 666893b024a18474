package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that forwards the clicked view to XSModifyRecordActivity.access$2700
 * for its activity.
 */
final class ModifyRecordToolbarListener implements SToolBar.LeftClickListener{

    private final XSModifyRecordActivity activity;
    private ModifyRecordToolbarListener(XSModifyRecordActivity activity){
        this.activity=activity;
    }
    public static SToolBar.LeftClickListener create(XSModifyRecordActivity activity){
        return new ModifyRecordToolbarListener(activity);
    }
    @Override
    public void onClick(View view){
        XSModifyRecordActivity.access$2700(this.activity,view);
    }
}

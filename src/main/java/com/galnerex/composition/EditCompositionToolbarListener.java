package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener that forwards the clicked view to
 * XSEditCompositionActivity.access$3400 for its activity.
 */
final class EditCompositionToolbarListener implements SToolBar.LeftClickListener{

    private final XSEditCompositionActivity activity;
    private EditCompositionToolbarListener(XSEditCompositionActivity activity){
        this.activity=activity;
    }
    public static SToolBar.LeftClickListener create(XSEditCompositionActivity activity){
        return new EditCompositionToolbarListener(activity);
    }
    @Override
    public void onClick(View view){
        XSEditCompositionActivity.access$3400(this.activity,view);
    }
}

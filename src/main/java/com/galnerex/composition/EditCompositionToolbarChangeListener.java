package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar right-click listener that forwards the clicked view to
 * XSEditCompositionActivity.access$3500 for its activity.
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
        XSEditCompositionActivity.access$3500(this.activity,view);
    }
}

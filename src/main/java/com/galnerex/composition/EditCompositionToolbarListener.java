/*
 * Routes the toolbar's left button to the activity's leave-confirmation dialog instead of closing
 * the editor directly.
 */
package com.galnerex.composition;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener: it asks whether to leave the editor.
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
        // The listener only asks for the dialog; any leaving happens through the dialog's own
        // choices.
        this.activity.showBackDialog();
    }
}

/*
 * Toolbar right-button handler that shows the DialogBuilder it was given, unless it is already
 * showing. It keeps the builder itself, not an activity.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;

final class RolePlayToolbarMenuListener implements SToolBar.RightClickListener {

    private final DialogBuilder menu;

    private RolePlayToolbarMenuListener(DialogBuilder dialogBuilder) {
        menu = dialogBuilder;
    }

    public static SToolBar.RightClickListener create(DialogBuilder builder) {
        return new RolePlayToolbarMenuListener(builder);
    }

    @Override public void onClick(View view) {
        if (!menu.isShowing()) {
            menu.show();
        }
    }
}

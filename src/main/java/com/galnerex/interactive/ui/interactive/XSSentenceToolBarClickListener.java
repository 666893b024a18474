/*
 * Right toolbar handler that opens a given dialog on click, unless it is already showing.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;

final class XSSentenceToolBarClickListener implements SToolBar.RightClickListener {

    private final DialogBuilder editor;

    private XSSentenceToolBarClickListener(DialogBuilder editor) {
        this.editor = editor;
    }

    public static SToolBar.RightClickListener create(DialogBuilder editor) {
        return new XSSentenceToolBarClickListener(editor);
    }

    @Override
    public void onClick(View view) {
        // The isShowing check keeps repeated taps from calling show() again on a dialog that is
        // already open.
        if (!editor.isShowing()) {
            editor.show();
        }
    }
}

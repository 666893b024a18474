/*
 * Right toolbar handler for the text screen that shows the given dialog builder on click.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;

final class XSTextToolBarClickListener implements SToolBar.RightClickListener {

    private final DialogBuilder editor;

    private XSTextToolBarClickListener(DialogBuilder editor) {
        this.editor = editor;
    }

    public static SToolBar.RightClickListener create(DialogBuilder editor) {
        return new XSTextToolBarClickListener(editor);
    }

    @Override
    public void onClick(View view) {
        // Skipping show() while the dialog is open means a second tap leaves it as it is rather
        // than showing it again.
        if (!editor.isShowing()) {
            editor.show();
        }
    }
}

package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds a dialog that is built on the first show, so a screen can keep one at hand and show it
 * again and again. Subclasses say how it is built.
 */
public abstract class PlainDialog {

    protected final Context context;
    protected final int themeRes;
    private Dialog dialog;

    protected PlainDialog(Context context, int themeRes) {
        this.context = context;
        this.themeRes = themeRes;
    }

    /** Builds a new dialog from the current settings. */
    public abstract Dialog create();

    /** Shows the dialog, building it on the first call. */
    public void show() {
        if (dialog == null) {
            dialog = create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

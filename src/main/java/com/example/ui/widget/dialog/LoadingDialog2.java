package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * The loading dialog that DialogFactory.createCustomDialog hands out: a {@link CustomLoadingDialog}
 * with no text.
 */
public class LoadingDialog2 extends CustomLoadingDialog {

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }
}

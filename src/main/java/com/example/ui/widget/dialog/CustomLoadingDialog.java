package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * Small loading dialog with no text: a {@link LoadingDialog3} in the theme it is given.
 */
public class CustomLoadingDialog extends LoadingDialog3 {

    public CustomLoadingDialog(Context context, int theme) {
        super(context, theme);
        setDescription(null);
    }
}

package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * The loading dialog of the settings, log-in and fragment bases: a {@link LoadingDialog3} whose
 * description is set as its message. Not cancelable by a touch outside.
 */
public class LoadingDialog extends LoadingDialog3 {

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setDescription(null);
    }

    public void setMessage(String message) {
        setDescription(message);
    }
}

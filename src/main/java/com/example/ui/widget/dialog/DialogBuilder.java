package com.example.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a plain alert dialog: title, message and up to two buttons. Text arguments are string
 * resource ids; 0 leaves a part out. The builder can also show the dialog itself (see
 * {@link PlainDialog}).
 */
public class DialogBuilder extends PlainDialog {

    private int titleRes;
    private int messageRes;
    private int positiveTextRes;
    private int negativeTextRes;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Context context, int themeRes) {
        super(context, themeRes);
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context, 0);
    }

    public DialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public DialogBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setPositiveText(int textRes) {
        this.positiveTextRes = textRes;
        return this;
    }

    public DialogBuilder setNegativeText(int textRes) {
        this.negativeTextRes = textRes;
        return this;
    }

    public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * A button shows when it has a text; a button without a listener just closes the dialog.
     */
    @Override
    public Dialog create() {
        AlertDialog.Builder builder = themeRes != 0
                ? new AlertDialog.Builder(context, themeRes) : new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        if (positiveTextRes != 0) {
            builder.setPositiveButton(positiveTextRes, positiveListener);
        }
        if (negativeTextRes != 0) {
            builder.setNegativeButton(negativeTextRes, negativeListener);
        }
        builder.setCancelable(cancelable);
        return builder.create();
    }
}

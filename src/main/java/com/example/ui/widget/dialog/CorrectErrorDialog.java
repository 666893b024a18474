/*
 * A ProgressDialog subclass that swaps in its own layout with two tappable texts, one for help and
 * one for retaking a photo. The setters only store listeners, and onCreate attaches them, so they
 * must be set before the dialog is first shown; a listener set after that is never attached.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

public class CorrectErrorDialog extends ProgressDialog {

    private TextView lookHelpView;
    private TextView retakeView;
    private View.OnClickListener lookHelpListener;
    private View.OnClickListener retakeListener;

    public CorrectErrorDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CorrectErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this layout replaces ProgressDialog's own content.
        setContentView(R.layout.ssound_dialog_correct_error);
        lookHelpView = (TextView) findViewById(R.id.tvLookHelp);
        retakeView = (TextView) findViewById(R.id.tvAgainPhoto);
        if (lookHelpListener != null) {
            lookHelpView.setOnClickListener(lookHelpListener);
        }
        if (retakeListener != null) {
            retakeView.setOnClickListener(retakeListener);
        }
    }

    public void setLookHelpListener(View.OnClickListener lookHelpListener) {
        this.lookHelpListener = lookHelpListener;
    }

    public void setRetakeListener(View.OnClickListener retakeListener) {
        this.retakeListener = retakeListener;
    }

}

package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Small loading dialog: a spinning logo with an optional line of text below it. The logo spins
 * while the dialog is shown.
 */
public class CustomLoadingDialog extends Dialog {

    private ImageView logoView;
    private TextView textView;

    public CustomLoadingDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomLoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.ssound_dialog_text_loading);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        logoView = (ImageView) findViewById(R.id.id_dialog_logo);
        textView = (TextView) findViewById(R.id.id_tv_toast);
        setLoadingText(null);
    }

    /** Null or empty text hides the text line. */
    public void setLoadingText(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1500);
        logoView.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        logoView.clearAnimation();
        super.dismiss();
    }
}

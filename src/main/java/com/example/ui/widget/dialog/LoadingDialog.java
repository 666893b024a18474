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
 * Loading dialog with a spinning logo and a message under it (hidden while the message is empty).
 * Not cancelable by a touch outside.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;
    private ImageView logoView;

    public LoadingDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.ssound_dialog_new_progress);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        messageView = (TextView) findViewById(R.id.tvDesc);
        logoView = (ImageView) findViewById(R.id.id_dialog_logo);
        setMessage(null);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000);
        logoView.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        logoView.clearAnimation();
        super.dismiss();
    }
}

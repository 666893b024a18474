/*
 * A non-cancelable progress dialog with its own layout: a message line and a logo that spins while
 * the dialog is shown. onCreate, run by the first show, sizes the window to its content, raises it
 * 30dp and looks up both views; show() then starts an endless rotation on the logo. setMessage
 * writes straight into the view, so it only takes effect once the dialog has been created.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;

public class DownloadProgressDialog extends ProgressDialog {

    private TextView messageView;
    private ImageView logoView;

    public DownloadProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        if (messageView == null) {
            return; // not shown yet: no view to write into
        }
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_download_progress);
        Window window = getWindow();
        // The view lookups and setCancelable sit inside this check, so without a window the views
        // stay null.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.y = DensityUtils.dpToPx(getContext(), -30);
            window.setAttributes(layoutParams);
            messageView = findViewById(R.id.id_tv_toast);
            logoView = findViewById(R.id.id_dialog_logo);
            setCancelable(false);
        }
    }

    @Override
    public void show() {
        // super.show() creates the dialog on its first call, which sets logoView, so the animation
        // must come after it.
        super.show();
        ViewGroup.LayoutParams params = logoView.getLayoutParams();
        // Pivots at half the logo's layout-param width and height, in pixels. One 0 to 360 turn
        // takes 3000ms with deceleration and restarts forever, and each show() starts a new
        // animation.
        RotateAnimation animation = new RotateAnimation(0, 360, params.width / 2, params.height / 2);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(3000);
        logoView.startAnimation(animation);
    }

}

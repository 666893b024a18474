/*
 * A wrap-content progress dialog whose logo spins without end, with an optional description text.
 * The constructor does all the work: it sets the content, sizes the window, shifts it 30dp above
 * centre, finds the views and starts the animation. show only displays what is already running.
 * The views are looked up only when getWindow returns non-null, and setDescription depends on that
 * lookup.
 */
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
import com.example.ui.util.DensityUtils;

public class LoadingDialog3 extends Dialog {
    private TextView descText;    // 文字说明
    private ImageView logoView;   // logo
    private Context mContext;

    public LoadingDialog3(Context context) {
        // When no theme is given, the progress_dialog style is used.
        this(context, R.style.progress_dialog);
    }

    public LoadingDialog3(Context context, int theme) {
        super(context, theme);
        mContext = context;
        this.setContentView(R.layout.ssound_dialog_new_progress);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = DensityUtils.dpToPx(getContext(), -30f);
            window.setAttributes(lp);

            descText = (TextView) findViewById(R.id.tvDesc);
            logoView = (ImageView) findViewById(R.id.id_dialog_logo);

            ViewGroup.LayoutParams layoutparams = logoView.getLayoutParams();
            // The pivot is half the logo's layout-param size, so rotation centres on the logo only
            // when the layout gives it fixed dimensions. For example, 96px by 96px gives a pivot
            // of (48, 48).
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, layoutparams.width / 2, layoutparams.height / 2);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            // The logo makes one full turn every 2000ms at constant speed, restarting from 0
            // degrees each cycle.
            rotateAnimation.setDuration(2000);
            logoView.startAnimation(rotateAnimation);
        }
    }

    /** 设置说明文字 */
    public void setDescription(String description) {
        descText.setText(description);
        // A null or empty description hides the text, so the wrap-content dialog shrinks to the
        // logo alone.
        descText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }
}

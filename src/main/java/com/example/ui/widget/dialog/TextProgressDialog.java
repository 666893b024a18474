/*
 * A ProgressDialog with its own layout that shows a text and a spinning logo. setLoadingText must
 * be called before the first show, because onCreate, which that show triggers, copies the text
 * into the view only once. show starts the animation after super.show, by which time onCreate has
 * found the logo.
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

public class TextProgressDialog extends ProgressDialog {

    private ImageView logoView;
    private String loadingText;

    public TextProgressDialog(Context context, int theme) {
        // The theme argument is not used; the CustomDialog style is always applied.
        super(context, R.style.CustomDialog);
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ssound_dialog_text_loading);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = DensityUtils.dpToPx(getContext(), -30f);
            window.setAttributes(lp);

            TextView tv = (TextView) findViewById(R.id.id_tv_toast);
            tv.setText(loadingText);
            logoView = (ImageView) findViewById(R.id.id_dialog_logo);
        }
    }

    @Override
    public void show() {
        super.show();

        // logoView is assigned in onCreate, which super.show has already run. Each 3000ms turn
        // slows toward its end under the decelerate interpolator, then starts again.
        ViewGroup.LayoutParams layoutparams = logoView.getLayoutParams();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, layoutparams.width / 2, layoutparams.height / 2);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(3000);
        logoView.startAnimation(rotateAnimation);
    }
}

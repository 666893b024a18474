/*
 * Builds a network-check header with two panels. The blue panel shows a progress number and a
 * spinning loading icon while checking, then a completion icon at 100; the red panel is shown for
 * an abnormal result. The back icon finishes the hosting Activity. Help and right-text taps go to
 * a NetCheckListener, which is set through an overload of setOnClickListener. The constructor
 * creates the views and the rotation animation, and the show methods switch panels and text.
 */
package com.example.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * 检测网络的界面
 */

public class MyNetCheckView extends RelativeLayout {

    private RelativeLayout blueLayout;
    private RelativeLayout redLayout;
    private ImageView loadingIcon;
    private TextView progressText;
    private TextView unitText;
    private TextView progressTipText;
    private TextView helpText;
    private TextView rightText;
    private ImageView backIcon;
    private Context context;
    private RotateAnimation rotateAnimation;
    private NetCheckListener checkListener;

    public MyNetCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The layout is inflated without a parent and then added as the only child, so the root
        // attributes of that layout are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_net_check_layout, null);
        blueLayout = (RelativeLayout) view.findViewById(R.id.blueRl);
        redLayout = (RelativeLayout) view.findViewById(R.id.redRl);
        loadingIcon = (ImageView) view.findViewById(R.id.loading_complete_iv);
        progressText = (TextView) view.findViewById(R.id.progressTv);
        unitText = (TextView) view.findViewById(R.id.unitTv);
        progressTipText = (TextView) view.findViewById(R.id.progressTipTv);
        helpText = (TextView) view.findViewById(R.id.helpTv);
        backIcon = (ImageView) view.findViewById(R.id.backIv);
        rightText = (TextView) view.findViewById(R.id.rightTv);


        bindClickListeners();

        addView(view);

        ViewGroup.LayoutParams layoutParams = loadingIcon.getLayoutParams();
        // The pivot comes from the icon's layout-param size, so the icon needs a fixed pixel size
        // in XML. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give a pivot of 0 or -1 after
        // integer division. Example: 61 px gives a pivot of 30. Going from 359 to 0 degrees turns
        // the icon counterclockwise.
        rotateAnimation = new RotateAnimation(359.0f, 0.0f, layoutParams.width / 2, layoutParams.height / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The spin repeats every 2000 ms until clearAnimation is called, either by showNormal or
        // by the override below.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2000);
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The screen is closed only when the context is an Activity. Any other context
                // makes the back tap do nothing.
                if (context instanceof Activity) {
                    ((Activity) MyNetCheckView.this.context).finish();
                }
            }
        });
        helpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    checkListener.onHelpClick();
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    checkListener.onRightClick();
                }
            }
        });
    }

    public void setRightTv(String rightText) {
        this.rightText.setText(rightText);
    }

    public void showChecking() {
        blueLayout.setVisibility(View.VISIBLE);
        redLayout.setVisibility(View.GONE);
        loadingIcon.setImageResource(R.drawable.ssound_ic_net_check_loading);
        loadingIcon.startAnimation(rotateAnimation);
        // showChecking does not reset the number; callers update it through setProgress.
        progressText.setTextColor(context.getResources().getColor(R.color.ssound_color_ffffff));
        unitText.setTextColor(context.getResources().getColor(R.color.ssound_color_ffffff));
        progressTipText.setText("检测中...");
    }

    public void showNormal() {
        blueLayout.setVisibility(View.VISIBLE);
        redLayout.setVisibility(View.GONE);
        loadingIcon.setImageResource(R.drawable.ssound_ic_net_check_complete_100);
        loadingIcon.clearAnimation();
        progressText.setTextColor(context.getResources().getColor(R.color.ssound_color_2684ff));
        // On completion the number is always set to "100" and the text turns blue.
        setProgress("100");
        unitText.setTextColor(context.getResources().getColor(R.color.ssound_color_2684ff));
        progressTipText.setText("检测完成，全部正常");
    }

    /**
     * Only the panels are switched here. The icon's rotation keeps running until clearAnimation is
     * called.
     */
    public void showAbnormal() {
        blueLayout.setVisibility(View.GONE);
        redLayout.setVisibility(View.VISIBLE);
    }

    public void setProgress(String progress) {
        progressText.setText(progress);
    }

    /**
     * Stops only the loading icon's rotation, not an animation set on this view itself.
     */
    @Override
    public void clearAnimation() {
        loadingIcon.clearAnimation();
    }

    /**
     * This overload only stores the listener for the help and right-text taps. It does not set a
     * click listener on this view.
     */
    public void setOnClickListener(NetCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface NetCheckListener {
        void onHelpClick();

        void onRightClick();
    }

}

/*
 * Shows one of two accent-tinted play images at a time; showFirstImage and showSecondImage switch
 * which one is visible.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.util.ResourceUtils;

/**
 * @description 播放view2
 */

public class PlayView2 extends RelativeLayout {
    private ImageView firstImage;
    private ImageView secondImage;

    public PlayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two children added here are looked up in onFinishInflate, which runs only when this
        // view is inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view_2, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        firstImage = (ImageView) findViewById(R.id.ivPlay1);
        secondImage = (ImageView) findViewById(R.id.ivPlay2);

        // Both backgrounds use the same accent color resource.
        ResourceUtils.setTintedBackground(firstImage, R.drawable.ssound_ic_work_detail_play_mine_1,R.color.ssound_colorAccent);
        ResourceUtils.setTintedBackground(secondImage, R.drawable.ssound_ic_work_detail_play_mine_2,R.color.ssound_colorAccent);
        // The first image is visible initially.
        setPlayViewVisible(true);
    }

    private void setPlayViewVisible(boolean isFirstVisible) {
        // The visibilities are always opposite, so exactly one image is shown.
        firstImage.setVisibility(isFirstVisible ? VISIBLE : GONE);
        secondImage.setVisibility(!isFirstVisible ? VISIBLE : GONE);
    }

    public void showSecondImage() {
        setPlayViewVisible(false);
    }

    public void showFirstImage() {
        setPlayViewVisible(true);
    }
}

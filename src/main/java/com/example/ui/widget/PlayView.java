/*
 * A play button that swaps a static image for an animated GIF while playing and can end playback
 * by itself. startPlay shows the GIF and sets playing. When playTime is nonzero it also posts a
 * delayed message with what 100 and notifies the ProgressCallback. The handler turns that message
 * into onPlayEnd, which calls resetView and then notifies the listener's finish. Window attach
 * re-arms the delay while playing and detach cancels it, and setMyEnable picks the container and
 * image background tints.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description 播放按钮
 */

public class PlayView extends RelativeLayout {
    private Context context;
    private ImageView normalImage;
    private SimpleDraweeView gifImage;

    private int gifWidth;
    private int gifHeight;
    private int normalGifRes;

    private int normalImageRes;
    private int normalImageBgRes;

    private int bgRes;

    /**
     * These hold color resource ids, not resolved colors; a 0 passed to either background setter
     * leaves that background unchanged.
     */
    private int normalBgColor;
    private int disabledBgColor;
    private int accentColor;

    private ProgressCallback progressListener;
    /**
     * Auto-end delay in milliseconds; 0 turns off both the timeout and the listener callbacks.
     */
    private long playTime;
    private boolean playing;
    private boolean needGrayBg;

    // 播放时长到达后结束播放
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 100 is posted, by startPlay and onAttachedToWindow; every message is
            // reported as handled.
            if (msg.what == 100) {
                onPlayEnd();
            }
            return true;
        }
    });

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayView);
        normalImageRes = a.getResourceId(R.styleable.PlayView_play_normal_image, 0);
        needGrayBg = a.getBoolean(R.styleable.PlayView_play_need_gray_bg, true);
        normalImageBgRes = a.getResourceId(R.styleable.PlayView_play_normal_image_bg, 0);
        normalGifRes = a.getResourceId(R.styleable.PlayView_play_normal_gif_image, 0);
        bgRes = a.getResourceId(R.styleable.PlayView_play_bg, 0);
        gifWidth = (int) a.getDimension(R.styleable.PlayView_play_gif_width, DpUtil.dpToPx(context, 25.0F));
        gifHeight = (int) a.getDimension(R.styleable.PlayView_play_gif_height, DpUtil.dpToPx(context, 18.0F));
        a.recycle();
        normalBgColor = R.color.ssound_color_f6f6f6;
        disabledBgColor = R.color.ssound_color_cccccc;
        accentColor = R.color.ssound_colorAccent;

        // Children are added to this view here, but they are looked up in onFinishInflate, which
        // runs only when this view is itself inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalImage = (ImageView) findViewById(R.id.iv1);
        gifImage = (SimpleDraweeView) findViewById(R.id.iv2);

        // Must come after the lookups, because setImageBgColor skips its work while normalImage is
        // null.
        setMyEnable(true);
        ImageLoader.getInstance().loadResourceImage(gifImage, normalGifRes, true);
        setLayoutParams(normalImage);
        setLayoutParams(gifImage);

    }

    private void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = gifWidth;
        layoutParams.height = gifHeight;
        view.setLayoutParams(layoutParams);
    }

    private void setContainerBgColor(int color) {
        if (color!=0){
            ResourceUtils.setShapeBackground(this,color);
        }
    }

    private void setImageBgColor(int color) {
        if (normalImage != null && color!=0) {
            ResourceUtils.setTintedBackground(normalImage,normalImageRes,color);
        }
    }

    private void notifyStart() {
        if (progressListener != null)
            progressListener.onStart();
    }

    private void notifyEnd() {
        if (progressListener != null)
            progressListener.onFinish();
    }

    public void setMyEnable(boolean enabled) {
        // Enabled uses bgRes; disabled uses normalBgColor only when needGrayBg is set, otherwise
        // 0, which setContainerBgColor ignores so the previous background stays.
        setContainerBgColor(enabled?bgRes:needGrayBg?normalBgColor:0);
        setImageBgColor(enabled?normalImageBgRes:disabledBgColor);
        setEnabled(enabled);
    }

    public void startPlay() {
        normalImage.setVisibility(GONE);
        gifImage.setVisibility(VISIBLE);

        playing = true;
        if (playTime != 0) {
            // Cancelling first makes a restart replace the pending end message instead of adding a
            // second; with playTime 3000, onPlayEnd runs 3 s after the latest start.
            cancelTimeout();
            handler.sendEmptyMessageDelayed(100, playTime);
            notifyStart();
        }
    }

    public void onPlayEnd() {
        resetView();
        if (playTime != 0)
            notifyEnd();
    }

    public void resetView() {
        normalImage.setVisibility(VISIBLE);
        gifImage.setVisibility(GONE);

        playing = false;
        cancelTimeout();
    }

    private void cancelTimeout() {
        handler.removeMessages(100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms the full playTime, not the remaining time, because the start time is not kept.
        if (playing && playTime != 0) {
            cancelTimeout();
            handler.sendEmptyMessageDelayed(100, playTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // playing stays true here, so reattaching can schedule the end again.
        cancelTimeout();
        super.onDetachedFromWindow();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setProgressCallbackListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }
}

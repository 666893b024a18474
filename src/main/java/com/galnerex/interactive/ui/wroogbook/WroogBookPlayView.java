/*
 * Shows a tappable audio row for a wrong-answer entry that swaps its description text for a
 * progress bar while playing. The host sets the audio path with setAudioUrl, which also reads the
 * duration, and listens through PlayCallback; a tap only reports to the callback, and the host
 * then calls startPlayback or stopPlayback. startPlayback drives the bar with a ValueAnimator
 * spanning the audio duration, and stopPlayback ends it and restores the description.
 */
package com.galnerex.interactive.ui.wroogbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;

import java.io.File;

/**
 * <b>Description:</b> 错题本音频播放控件<br>
 */

public class WroogBookPlayView extends LinearLayout {

    private Context context;
    private RelativeLayout playLayout;
    private ImageView playIcon;
    private TextView audioDescView;
    ProgressBar progressBar;

    /**
     * Read from the file in setAudioUrl and used both as the bar's maximum and as the animator
     * length in milliseconds.
     */
    private long audioDuration;
    private String audioUrl;

    private PlayCallback playCallback;

    private ValueAnimator progressAnimator;

    public void setCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    public WroogBookPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_item_wroog_book_play, this);
        playLayout = (RelativeLayout) findViewById(R.id.rlPlay);
        playIcon = (ImageView) findViewById(R.id.ivPlay);
        audioDescView = (TextView) findViewById(R.id.tvAudioDesc);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        playIcon.setEnabled(true);

        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (playCallback != null) {
                    // The flag is true when the description is hidden, which is the state
                    // startPlayback leaves the view in and stopPlayback reverses.
                    playCallback.onPlayClicked(audioDescView.getVisibility() == GONE);
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param url 音频地址
     */
    public void setAudioUrl(String url) {

        this.audioUrl = url;
        this.audioDuration = FileUtil.getDuration(url);
    }

    /**
     * 设置音频描述，为空时不修改
     *
     * @param desc 音频描述
     */
    public void setAudioDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            audioDescView.setText(desc);
        }
    }


    /**
     * 开始播放
     */
    public void startPlayback() {

        // Requires setAudioUrl to have run with a non-null path, since new File(null) throws
        // NullPointerException.
        File file = new File(audioUrl);
        // A missing path or a directory shows a toast and leaves the view idle, with the bar and
        // animator untouched.
        if (!file.exists() || !file.isFile()) {
            ToastUtils.showCenterToast("音频不存在");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        audioDescView.setVisibility(View.GONE);

        startProgressAnimation();
        playIcon.setEnabled(false);

    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        progressBar.setVisibility(View.GONE);
        audioDescView.setVisibility(View.VISIBLE);

        if (progressAnimator != null && progressAnimator.isRunning()) {
            // end() jumps the animator to its final value and fires a last update, so the bar is
            // set to its maximum while already hidden.
            progressAnimator.end();
        }

        playIcon.setEnabled(true);
    }

    public interface PlayCallback {

        void onPlayClicked(boolean isStartPlay);
    }


    private void startProgressAnimation() {
        // The long duration is cast to int for both the maximum and the end value; a duration of
        // 3000 gives a bar from 0 to 3000 filled over 3000 ms, one unit per millisecond.
        progressBar.setMax((int) audioDuration);
        progressBar.setProgress(0);

        progressAnimator = ValueAnimator.ofInt((int) audioDuration);
        progressAnimator.setDuration(audioDuration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
                Log.e("WroogBookPlayView", "onAnimationUpdate: " + progress + "");
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a finishing Activity stops playback here; detaching for any other reason leaves the
        // animator running.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            stopPlayback();
        }
    }


}

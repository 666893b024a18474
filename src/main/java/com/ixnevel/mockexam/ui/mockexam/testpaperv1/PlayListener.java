package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * 播放“我的录音”的回调：开始、出错、播完、被停止。作为 AudioStateCallback 交给播放器，
 * 播完与出错转到 onPlayCompleted 与 onPlayError。
 */
public abstract class PlayListener implements AudioStateCallback {

    public abstract void onPlayStart();

    public abstract void onPlayError();

    public abstract void onPlayCompleted();

    public abstract void onPlayStop();

    @Override
    public void audioPlayComplete() {
        onPlayCompleted();
    }

    @Override
    public void audioPlayError() {
        onPlayError();
    }

    /**
     * The player reports the length when it starts playing.
     */
    @Override
    public void audioUrlDuration(long duration) {
        onPlayStart();
    }
}

/*
 * Plays audio URLs through one shared IjkMediaPlayer, either a single URL or a list played in
 * order. Callers take the instance from getInstance, register a callback, then call onPlay or
 * onPlayList. startPlaying resets the player, applies the speed and prepares asynchronously, and
 * the prepared listener starts playback unless a stop arrived meanwhile. The completion listener
 * moves through the list and, after the last item, notifies the callback and resets the speed to
 * 1. The fields mCancel, mPlayingList, mCurrentPlayIndex and mSpeed carry state between the public
 * calls and these listeners.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IJK音频播放
 */

public class IJKAudioRecorder {

    /**
     * Receives duration, completion and error events; null after unregist, and every call site
     * checks for null before use.
     */
    private AudioStateCallback mCallBacks;
    private static final String TAG = "AudioRecord";
    private IjkMediaPlayer mPlayer = null;
    private String mPlayingUrl = "";
    /**
     * Non-null only in list mode: set by onPlayList, cleared by onPlay and stopWithEndCallBack so
     * completion no longer advances.
     */
    private ArrayList<String> mPlayingList;
    /**
     * Position in mPlayingList of the item now playing; onPlayList resets it to 0 and the
     * completion listener advances it.
     */
    private int mCurrentPlayIndex = 0;
    /**
     * Set when the user stops; if preparation finishes afterwards, the prepared listener stops
     * instead of starting and clears the flag.
     */
    private boolean mCancel = false;
    /**
     * Read at every startPlaying, so a value from setSpeed lasts across a whole list; reset to 1
     * after the last item or stopWithEndCallBack.
     */
    private float mSpeed = 1f;

    /**
     * The single player instance is created here with its stream type and listeners set.
     * startPlaying resets and reuses it, and creates a new one only after release.
     */
    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();

        mPlayer.setAudioStreamType(
                AudioManager.STREAM_MUSIC);

        setListener();
    }

    private static IJKAudioRecorder ijkAudioRecorder;

    /**
     * Lazily creates the one instance; the synchronized recheck keeps two threads from both
     * constructing it.
     */
    public static IJKAudioRecorder getInstance() {

        if (ijkAudioRecorder == null) {

            synchronized (IJKAudioRecorder.class) {
                if (ijkAudioRecorder == null) {
                    ijkAudioRecorder = new IJKAudioRecorder();
                }
            }
        }
        return ijkAudioRecorder;
    }

    /**
     * Runs from the constructor and again when startPlaying builds a fresh player after release,
     * since a new player has no listeners.
     */
    private void setListener() {
        if (null != mPlayer) {
            mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    //列表播放
                    if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                        mCurrentPlayIndex++;
                        startPlaying(mPlayingList.get(mCurrentPlayIndex));
                    } else {
                        if (null != mCallBacks) {
                            mCallBacks.audioPlayComplete();
                        }
                        mSpeed = 1;
                    }


                }
            });

            mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    try {
                        // Duration goes out only for a single URL or a one-item list, so longer
                        // lists report no per-item durations.
                        if (mPlayingList == null || mPlayingList.size() <= 1) {
                            final long duration = mp.getDuration();
                            if (null != mCallBacks) {
                                mCallBacks.audioUrlDuration(duration);
                            }
                        }

                        //是否主动停止
                        if (mCancel) {
                            mPlayer.stop();
                            mCancel = false;
                            return;
                        }
                        mPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });

            mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    if (null != mCallBacks) {
                        mCallBacks.audioPlayError();
                    }
                    // Returning true marks the error as handled.
                    return true;
                }
            });
        }
    }

    /**
     * 设置播放回调接口
     */
    public void regist(AudioStateCallback mCallBacks) {
        this.mCallBacks = mCallBacks;
    }

    /**
     * 释放播放回调接口
     */
    public void unregist() {
        this.mCallBacks = null;
    }

    /**
     * 设置语速
     */
    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

    public boolean isPlaying() {

        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 响应用户点击播放暂停
     */
    public void onPlay(boolean bPause, String url) {
        Log.w("torment-22", "onPlay start: " + bPause + "  url: " + url);

        mPlayingList = null;
        if (bPause) {
            mCancel = false;
            startPlaying(url);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 响应用户点击播放暂停
     */
    public void onPlayList(boolean bPause, ArrayList<String> playingList) {
        mPlayingList = playingList;
        mCurrentPlayIndex = 0;
        if (bPause) {
            mCancel = false;
            startPlaying(mPlayingList.get(mCurrentPlayIndex));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    // 开始播放
    private void startPlaying(String url) {
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;
            if (mPlayer == null) {
                mPlayer = new IjkMediaPlayer();
                mPlayer.setAudioStreamType(
                        AudioManager.STREAM_MUSIC);
                setListener();
            }
            mPlayer.reset();
            Log.i("CDLog", "播放速率 ：" + mSpeed + "x");
            // soundtouch is switched on only when the speed is exactly 1.5; every other speed
            // turns it off.
            if (mSpeed == 1.5f) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
            }
            mPlayer.setSpeed(mSpeed);
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer._prepareAsync();
        } catch (Exception e) {

            // Failures are logged and reported through the error callback.
            LogUtils.error("startPlaying() failed");
            // Failures of reset, setDataSource or prepare reach the same audioPlayError callback
            // as playback errors.
            if (null != mCallBacks) {
                mCallBacks.audioPlayError();
            }

        }
    }

    // 停止播放
    private void stopPlaying() {

        try {
            if (mPlayer != null) {
                mPlayer.stop();

            }
        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }

    }

    /**
     * 停止播放，并像播放完一样通知回调（列表不再往下播）
     */
    public void stopWithEndCallBack() {
        mPlayingList = null;
        stopPlaying();
        mSpeed = 1;
        if (null != mCallBacks) {
            mCallBacks.audioPlayComplete();
        }
    }

    // 暂停播放
    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();

            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }

    }

    // 开始播放继续播放
    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");

        }
    }


    //seek 到具体位置
    public void seekTo(long pos) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(pos);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");

        }
    }


    /**
     * After release the player is null and the singleton keeps this instance; the next
     * startPlaying call creates a new player.
     */
    public void release() {

        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.error("release() failed");
        }
    }

    /**
     * Null after release until the next startPlaying creates a player.
     */
    public IjkMediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}

/*
 * Gives the whole process one facade over the IJKAudioRecorder player. Each play call registers
 * one shared dispatcher with the player, and the dispatcher forwards every player event to all
 * listeners in the list, so several screens can follow the same playback. pause, resume and seekTo
 * pass straight to the player without checking its state, and record and the two callback methods
 * are aliases of playAudio and the listener methods.
 */
package com.ixnevel.dubbing.audio;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配音页播放录音与合成音频：record / playAudio(true, 路径) 从头播放，(false, null) 停止；
 * 可暂停、继续、定位。播放交给 IJKAudioRecorder，状态转给所有登记的监听。
 */
public class AudioRecorder {

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    /**
     * Copy-on-write lets a listener add or remove listeners from inside a callback without
     * disturbing the loop that is dispatching.
     */
    private final List<AudioStateCallback> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Fans the player's single callback out to every listener.
     */
    private final AudioStateCallback mDispatcher = new AudioStateCallback() {
        @Override
        public void audioPlayComplete() {
            for (AudioStateCallback listener : mListeners) {
                listener.audioPlayComplete();
            }
        }

        @Override
        public void audioPlayError() {
            for (AudioStateCallback listener : mListeners) {
                listener.audioPlayError();
            }
        }

        @Override
        public void audioUrlDuration(long duration) {
            for (AudioStateCallback listener : mListeners) {
                listener.audioUrlDuration(duration);
            }
        }
    };

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void addListener(AudioStateCallback listener) {
        // Duplicates are skipped by equals, so each listener hears an event once; null is ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(AudioStateCallback listener) {
        mListeners.remove(listener);
    }

    public void addAudioStateCallback(AudioStateCallback listener) {
        addListener(listener);
    }

    public void removeAudioStateCallback(AudioStateCallback listener) {
        removeListener(listener);
    }

    /**
     * 播放（true）或停止（false）一段录音
     */
    public void record(boolean play, String path) {
        playAudio(play, path);
    }

    /**
     * play true plays path from its start; false stops whatever plays (path is not read).
     */
    public void playAudio(boolean play, String path) {
        IJKAudioRecorder player = IJKAudioRecorder.getInstance();
        if (!play) {
            // Stopping pauses the player rather than releasing it, and only when it is playing.
            if (player.isPlaying()) {
                player.pausePlaying();
            }
            return;
        }
        if (path == null || path.isEmpty()) {
            // An empty or null path is reported as an error to the listeners without touching the
            // player.
            mDispatcher.audioPlayError();
            return;
        }
        // Registered again on each play, so the dispatcher is the player's callback whenever
        // playback starts here.
        player.regist(mDispatcher);
        player.onPlay(true, path);
    }

    public void pause() {
        IJKAudioRecorder.getInstance().pausePlaying();
    }

    public void resume() {
        IJKAudioRecorder.getInstance().startContinuePlaying();
    }

    /**
     * @param position 毫秒
     */
    public void seekTo(long position) {
        IJKAudioRecorder.getInstance().seekTo(position);
    }
}

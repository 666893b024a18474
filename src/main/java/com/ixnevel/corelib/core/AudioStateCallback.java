package com.ixnevel.corelib.core;

/**
 * Playback events of IJKAudioRecorder: the audio ended, failed, or its length became known.
 * They may arrive off the main thread.
 */
public interface AudioStateCallback {

    /**
     * Playback reached its end (for a list: the end of the last item).
     */
    void audioPlayComplete();

    /**
     * The player reported an error.
     */
    void audioPlayError();

    /**
     * The source was prepared; duration is its length in milliseconds.
     */
    void audioUrlDuration(long duration);
}

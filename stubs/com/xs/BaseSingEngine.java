// Stand-in for the speech-evaluation SDK (com.xs), which no registry serves: the engine's base
// type with the listener interfaces the app implements.
package com.xs;

import org.json.JSONObject;

/**
 * Callback types of {@link SingEngine}. Callbacks come from the engine's own threads.
 */
public abstract class BaseSingEngine {

    /** Told the token of each evaluation started with {@link SingEngine#start()}. */
    public interface EvalReturnTokenIdCallback {
        void onGetEvalTokenId(String tokenId);
    }

    /** Told when the engine switches server address; this engine never does. */
    public interface OnRestartListener {
        void onStartChangeUrl();

        void onEndChangeUrl();
    }

    /** Recording and result events. */
    public interface ResultListener {
        /** The engine is set up; evaluations may start. */
        void onReady();

        /** Recording has started. */
        void onBegin();

        /** A block of recorded 16-bit PCM. */
        void onRecordingBuffer(byte[] data, int size);

        /** Loudness of the latest block, in dB. */
        void onUpdateVolume(int volume);

        /** Recording has stopped; the result follows. */
        void onRecordStop();

        /** The result JSON; its "request_id" is the evaluation's token. */
        void onResult(JSONObject result);

        /** An error, by code and message (older form of OnEndCallback). */
        void onEnd(int code, String message);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordLengthOut();

        /** Playback of the last recording has finished. */
        void onPlayCompeleted();
    }
}

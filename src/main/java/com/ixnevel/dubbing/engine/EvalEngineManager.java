/*
 * Wraps the speech evaluation engine for dubbing. init builds and configures the engine on a
 * worker thread; the engine's onReady sets the ready flag, and startEval and stop act only once it
 * is set. startEval sends the reference text and options, then starts recording into the given
 * path; the engine answers through the ResultListener and OnEndCallback methods here, which pass
 * each event to all registered listeners. Errors raised by this class itself use the codes -1
 * (init failed), -2 (not ready) and -3 (bad parameters).
 */
package com.ixnevel.dubbing.engine;

import android.content.Context;

import com.engine.EvalResult;
import com.engine.ServerType;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配音的评测引擎：录一句配音并评分。结果、错误和结束都转给登记的监听（在引擎的线程上）。
 */
public class EvalEngineManager implements BaseSingEngine.ResultListener, OnEndCallback {

    /**
     * 评测引擎的回调
     */
    public interface EvalEngineListener {

        /**
         * 引擎已可用
         */
        void OnReadyCompelete();

        /**
         * 一句的评测结果（含 request_id 与 result.overall）
         */
        void OnResult(JSONObject object);

        /**
         * 评测失败：错误码与说明
         */
        void OnError(String error, String errMsg);

        void onRecordStop();

        void onEnd(EvalResult result);
    }

    private final Context mContext;
    /**
     * Copy-on-write, so callbacks on the engine's thread can iterate while the screen adds or
     * removes listeners.
     */
    private final List<EvalEngineListener> mListeners = new CopyOnWriteArrayList<>();
    private SingEngine mEngine;
    /**
     * Set only by onReady; volatile because it is written on the engine's thread and read on the
     * caller's.
     */
    private volatile boolean mReady;

    public EvalEngineManager(Context context) {
        this.mContext = context;
    }

    public void addListener(EvalEngineListener listener) {
        // A null listener or one already present by equals is not added again.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(EvalEngineListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Builds the engine on a worker thread; OnReadyCompelete follows once it is ready.
     */
    public void init() {
        // Each call starts a new thread and builds a new engine that replaces mEngine.
        new Thread(() -> {
            try {
                mEngine = SingEngine.newInstance(mContext);
                mEngine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
                mEngine.setListener(EvalEngineManager.this);
                mEngine.setServerTimeout(10L);
                mEngine.setServerType(ServerType.CLOUD);
                mEngine.setOpenVad(false, null);
                mEngine.setOnEndCallback(EvalEngineManager.this);
                mEngine.setNeedStop(false);
                JSONObject initJson = mEngine.buildInitJson(AppConfig.getInstance().getEngineAppKey(),
                        AppConfig.getInstance().getEngineAppSecret());
                // The app key and secret go into the init JSON, which is applied before
                // createEngine.
                mEngine.setNewCfg(initJson);
                mEngine.createEngine();
            } catch (Exception e) {
                for (EvalEngineListener listener : mListeners) {
                    // String.valueOf turns a null exception message into the text null instead of
                    // failing.
                    listener.OnError("-1", String.valueOf(e.getMessage()));
                }
            }
        }, "dubbing-eval-engine").start();
    }

    /**
     * Records and scores text against coreType; the recording goes to recordDir. Before the
     * engine is ready this reports an error instead.
     */
    public void startEval(String text, String coreType, String recordDir) {
        // Until onReady has run, every listener gets OnError -2 and nothing is recorded.
        if (!mReady || mEngine == null) {
            for (EvalEngineListener listener : mListeners) {
                listener.OnError("-2", "评测引擎未就绪");
            }
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("coreType", coreType);
            // A null text becomes empty and surrounding spaces are trimmed, e.g. " Hello. " is
            // sent as "Hello.".
            params.put("refText", text == null ? "" : text.trim());
            params.put("rank", 100);
            params.put("attachAudioUrl", 1);
            String userId = UserInfoManager.getInstance().getUserId();
            params.put("userid", userId);
            // The start config and the wav path are set before start, so the recording and the
            // request both use this call's values.
            mEngine.setStartCfg(mEngine.buildStartJson(userId, params));
            mEngine.setWavPath(recordDir);
            mEngine.start();
        } catch (JSONException e) {
            for (EvalEngineListener listener : mListeners) {
                // A failing put is reported to every listener as -3 with the exception's message,
                // and the engine is not started.
                listener.OnError("-3", e.getMessage());
            }
        }
    }

    /**
     * Ends the recording; the result follows through OnResult.
     */
    public void stop() {
        // Before the engine is ready this does nothing, and no callback follows.
        if (mReady && mEngine != null) {
            mEngine.stop();
        }
    }

    @Override
    public void onReady() {
        mReady = true;
        for (EvalEngineListener listener : mListeners) {
            listener.OnReadyCompelete();
        }
    }

    @Override
    public void onResult(JSONObject result) {
        for (EvalEngineListener listener : mListeners) {
            listener.OnResult(result);
        }
    }

    @Override
    public void onEnd(int code, String message) {
        // Code 0 is a normal end and is not forwarded; any other code reaches listeners as OnError
        // with the code as text, e.g. 7 becomes "7".
        if (code != 0) {
            for (EvalEngineListener listener : mListeners) {
                listener.OnError(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onEnd(EvalResult result) {
        // The result object is passed on unchanged to each listener.
        for (EvalEngineListener listener : mListeners) {
            listener.onEnd(result);
        }
    }

    @Override
    public void onRecordStop() {
        for (EvalEngineListener listener : mListeners) {
            listener.onRecordStop();
        }
    }

    /**
     * This and the engine events below are not forwarded to listeners.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onFrontVadTimeOut() {
    }

    @Override
    public void onBackVadTimeOut() {
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {
    }

    @Override
    public void onRecordLengthOut() {
    }

    @Override
    public void onPlayCompeleted() {
    }
}

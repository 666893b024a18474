/*
 * Wraps a SingEngine speech-evaluation engine for recording and scoring. initSingEnge configures
 * and creates the engine on a background thread behind a loading dialog. The engine's onReady then
 * marks it ready, which the startRecord, stopRecord and cancelRecord guards depend on. Token IDs
 * the engine reports are kept in a shared set: onResult forwards a result only when its request_id
 * is in that set, and onEnd(EvalResult) forwards the code and message to the end callback.
 * deleteEngine drops both listeners before deleting the engine.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.engine.EvalResult;
import com.engine.ServerType;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the engine as its token ID, result and end listener, so all engine callbacks
 * land in this one object.
 */
public class TPEngineManager implements BaseSingEngine.EvalReturnTokenIdCallback, BaseSingEngine.ResultListener, OnEndCallback {

    private static final String TAG = "TPEngineManager";

    private Context mContext;
    private SingEngine mEngine;
    private boolean mIsInitFinish;
    private IEngineResultCallback mIEngineResultCallback;
    private IEngineEndCallback mIEngineEndCallback;
    /**
     * Holds the token IDs the engine announced; wrapped synchronized because it is written from
     * onGetEvalTokenId and read or cleared from onResult and onEnd.
     */
    private Set<String> mEvalSets;

    public TPEngineManager(Context context) {
        this.mContext = context;
        this.mEvalSets = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * The engine is built on a new thread. mIsInitFinish is set only in onReady, so start, stop and
     * cancel do nothing until then. An exception during setup is printed and closes the loading
     * dialog.
     */
    public void initSingEnge() {
        showDialog();

        new Thread() {
            @Override
            public void run() {
                try {
                    mEngine = SingEngine.newInstance(mContext);
                    mEngine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
                    mEngine.setListener(TPEngineManager.this);
                    if (AppConfig.getInstance().isProductTwo()) {
                        mEngine.setEnableHttpDns(true);
                    }
                    mEngine.setServerTimeout(10L);
                    mEngine.setServerType(ServerType.CLOUD);
                    mEngine.setOpenVad(false, null);
                    mEngine.setOnEndCallback(TPEngineManager.this);
                    mEngine.setNeedStop(false);
                    mEngine.setEvalReturnTokenIdCallback(TPEngineManager.this);

                    // The init config is built from the app key and secret in AppConfig and
                    // applied before createEngine; readiness arrives later through onReady.
                    JSONObject newJson = mEngine.buildInitJson(
                            AppConfig.getInstance().getEngineAppKey(),
                            AppConfig.getInstance().getEngineAppSecret()
                    );
                    mEngine.setNewCfg(newJson);
                    mEngine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtilsV1.closeLoadingDialog();
                }
            }
        }.start();
    }

    public void startRecord(String text, String coreType) {
        startRecord(text, coreType, null);
    }

    public void startRecord(String text, String coreType, String path) {
        if (!mIsInitFinish || mEngine == null) return;
        try {
            JSONObject paramJson = new JSONObject();
            // A null text or coreType fails at trim, and that exception is caught below and
            // printed, so no recording starts.
            paramJson.put("coreType", coreType.trim());
            paramJson.put("refText", text.trim());
            paramJson.put("rank", 100);
            paramJson.put("attachAudioUrl", 1);
            paramJson.put("symbol", 1);

            // 用户ID
            String userId = UserInfoManager.getInstance().getUserId();
            paramJson.put("userid", userId);
            JSONObject cfg = mEngine.buildStartJson(userId, paramJson);

            mEngine.setStartCfg(cfg);
            // A null or empty path falls back to the engine's default WAV path.
            if (TextUtils.isEmpty(path)) {
                String defaultPath = SingEngine.getWavDefaultPath(mContext);
                mEngine.setWavPath(defaultPath);
            } else {
                mEngine.setWavPath(path);
            }
            mEngine.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startRecord, this goes straight to mEngine with no readiness check, so callers must
     * wait until onReady has fired.
     */
    public void startRecordForConfig(JSONObject paramJson) {
        configStartParam(paramJson);
        mEngine.start();
    }

    public void startWithPcmRecordForConfig(JSONObject paramJson, String dataFilePath) {
        configStartParam(paramJson);
        // Evaluates the PCM data at dataFilePath after the same config step.
        mEngine.startWithPCMV1(dataFilePath);

    }

    /**
     * Adds userid into the caller's own paramJson, builds the start config from it, and always
     * selects the default WAV path.
     */
    private void configStartParam(JSONObject paramJson) {
        try {
            String userId = UserInfoManager.getInstance().getUserId();
            paramJson.put("userid", userId);
            JSONObject cfg = mEngine.buildStartJson(userId, paramJson);
            mEngine.setStartCfg(cfg);
            String defaultPath = SingEngine.getWavDefaultPath(mContext);
            mEngine.setWavPath(defaultPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBegin() {
        Log.w(TAG, "onBegin");
    }

    @Override
    public void onUpdateVolume(int v) {
    }

    @Override
    public void onResult(JSONObject result) {
        Log.w(TAG, "onResult: " + result);

        // optString yields an empty string when request_id is missing, and empty IDs are never
        // stored, so such results are dropped.
        String tokenId = result.optString("request_id");
        if (mEvalSets.contains(tokenId)) {
            // Clearing the whole set means that, once one match is delivered, a result for any
            // other token still pending is ignored.
            mEvalSets.clear();

            if (mIEngineResultCallback != null) {
                mIEngineResultCallback.onResult(result);
            }

        }

    }

    /**
     * This overload only logs; end codes reach the listener through onEnd(EvalResult).
     */
    @Override
    public void onEnd(int code, String message) {
        Log.w(TAG, "onEnd: " + code + "  message: " + message);

    }

    @Override
    public void onFrontVadTimeOut() {
        Log.w(TAG, "onFrontVadTimeOut");
    }

    @Override
    public void onBackVadTimeOut() {
        Log.w(TAG, "onBackVadTimeOut");
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {
    }

    @Override
    public void onRecordLengthOut() {
        Log.w(TAG, "onRecordLengthOut");

    }

    @Override
    public void onReady() {
        mIsInitFinish = true;
        Log.w(TAG, "onReady");
        DialogUtilsV1.closeLoadingDialog();

    }

    @Override
    public void onPlayCompeleted() {
        Log.w(TAG, "onPlayCompeleted");

    }

    @Override
    public void onRecordStop() {}

    @Override
    public void onGetEvalTokenId(String tokenId) {
        // Only non-empty IDs are stored, so lookups in onResult and onEnd can never match an empty
        // ID.
        if (!TextUtils.isEmpty(tokenId)) {
            mEvalSets.add(tokenId);
        }
    }

    @Override
    public void onEnd(EvalResult baseEvalResult) {
        // The token is removed when it is in the set; either way, the code and message go to the
        // end callback if one is set.
        String tokenId = baseEvalResult.getTokenId();
        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            int code = baseEvalResult.getCode();
            String message = baseEvalResult.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(code, message);
            }

        } else {
            int code = baseEvalResult.getCode();
            String message = baseEvalResult.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(code, message);
            }
        }

    }

    public void setIEngineResultCallback(IEngineResultCallback callback) {
        this.mIEngineResultCallback = callback;
    }

    public void setIEngineEndCallback(IEngineEndCallback callback) {
        this.mIEngineEndCallback = callback;
    }

    private void showDialog() {
        if (mContext != null) {
            DialogUtilsV1.showLoadingDialog(mContext, "初始化引擎...");
        }
    }

    /**
     * Requires that the init thread has already created mEngine; returns whatever WAV path was
     * last set on it.
     */
    public String getLastAudioPath() {
        return mEngine.getWavPath();
    }

    public void stopRecord() {
        if (!mIsInitFinish || mEngine == null) return;
        mEngine.stop();
    }

    public void cancelRecord() {
        if (!mIsInitFinish || mEngine == null) return;
        mEngine.cancelQuiet();
    }

    /**
     * The callbacks are nulled before deleteSafe, so no result or end reaches the old listeners
     * during teardown.
     */
    public void deleteEngine() {
        if (mEngine != null) {
            // remove all callback
            mIEngineEndCallback = null;
            mIEngineResultCallback = null;
            mEngine.deleteSafe();
        }
    }
}

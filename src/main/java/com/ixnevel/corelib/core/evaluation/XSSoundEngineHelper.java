/*
 * Wraps a cloud speech-evaluation engine: it builds the engine on a background thread, starts
 * recordings or submissions of saved audio, and resubmits that audio when an evaluation fails or
 * times out. Every submission's token id goes into mEvalSets, and engine callbacks for ids not in
 * that set are ignored, so clearing the set drops late results from abandoned attempts. stopRecord
 * and each resubmission start mCountDownTimer; when it expires, a synthetic failure goes into
 * handleReEvalResultV1 just like a failed onEnd. That handler reports the error, resubmits, waits
 * for the network or ends the cycle, based on evalLimitNum, reEvalNum and connectivity.
 */
package com.ixnevel.corelib.core.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.engine.EvalResult;
import com.engine.ServerType;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSoundErrorUtils;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.example.ui.widget.dialog.DialogFactory;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initEngine as the engine's listener, end callback and token-id callback, so
 * all engine events arrive through the overrides below.
 */
public class XSSoundEngineHelper implements BaseSingEngine.EvalReturnTokenIdCallback,
        BaseSingEngine.OnRestartListener, BaseSingEngine.ResultListener, OnEndCallback {

  /**
   * Passing this to setEvalLimitNum removes the retry cap: isReEvalOverLimit then returns false
   * and resubmission reads audio from lastEvalPath. Otherwise evalLimitNum, 1 by default, is the
   * number of resubmissions allowed per evaluation.
   */
  public static final int EVAL_LIMIT_INFINITE = -1;
  /**
   * 重新评测次数上限
   */
  private final int RE_EVAL_LIMIT_NUM = 1;
  /**
   * 评测重新评测次数
   */
  private int evalLimitNum = 1;
  public Context mContext;
  private SingEngine mSingEngine;
  /**
   * Its length is fixed when createTimeTask builds it, so changing evalLimitNum alone does not
   * change the timeout.
   */
  private CountDownTimer mCountDownTimer;
  /**
   * 音频路径
   */
  private String lastEvalPath;
  /**
   * 重新评测次数
   */
  private int reEvalNum;
  /**
   * 网络监听
   */
  private Timer mNetTimeTask;
  private XSSoundCallBack mSoundCallBack;
  private OnReadyListener onReadyListener;
  private EvalTaskListener evalTaskListener;
  private ReEvalNumListener reEvalNumListener;
  /**
   * Set only by onReady; until then startRecord and startEvalWithLocalAudio return false.
   */
  private boolean isInitOk;
  /**
   * Id of the latest session reported by onGetEvalTokenId; resubmissions in performReevaluate use
   * a local variable and leave this field unchanged.
   */
  private String tokenId;
  /**
   * 记录队列评测
   */
  Set<String> mEvalSets;

  private XSSoundEngineHelper() {
    mContext = AppConfig.getInstance().getApplication();
    // initEngine returns at once, and mSingEngine stays null until its background thread assigns
    // it, which is why the methods check it for null.
    initEngine();
    // Field initializers have run, so evalLimitNum is still 1 and this timer lasts 7 seconds;
    // after switching to EVAL_LIMIT_INFINITE, call createTimer to get the 10-second timeout.
    mCountDownTimer = createTimeTask();
    // A synchronized set, since ids are added and removed from engine callbacks, the network
    // observer's thread and the Timer thread.
    mEvalSets = Collections.synchronizedSet(new HashSet<String>());
  }

  /**
   * 创建
   *
   * @return XSSoundEngineHelper
   */
  public static XSSoundEngineHelper newInstance() {
    // Each call builds a separate helper with its own engine and its own init thread.
    return new XSSoundEngineHelper();
  }

  public void setSoundCallBack(XSSoundCallBack mSoundCallBack) {
    this.mSoundCallBack = mSoundCallBack;
  }

  public void setOnReadyListener(OnReadyListener onReadyListener) {
    this.onReadyListener = onReadyListener;
  }

  public void setEvalTaskListener(EvalTaskListener evalTaskListener) {
    this.evalTaskListener = evalTaskListener;
  }

  /**
   * 设置重新评测次数回调
   *
   * @param reEvalNumListener reEvalNumListener
   */
  public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
    this.reEvalNumListener = reEvalNumListener;
  }

  /**
   * 创建时间段
   */
  public void createTimer() {
    // The previous timer is not cancelled here, so call this while no evaluation is pending.
    mCountDownTimer = createTimeTask();
  }

  public void setEvalLimitNum(int evalLimitNum) {
    this.evalLimitNum = evalLimitNum;
  }

  /**
   * 获取tokenid
   *
   * @return tokenid
   */
  public String getTokenId() {
    return tokenId;
  }

  public boolean isEvaluation() {
    // True when no token id is pending, that is, when nothing is waiting for a result.
    return mEvalSets.isEmpty();
  }

  /**
   * 获取wav文件的地址
   *
   * @return wav地址
   */
  public String getWavPathDir() {
    // Null before the engine thread has run; in infinite mode the path given to setLastEvalPath,
    // otherwise the engine's current wav path.
    return null != mSingEngine ? (isInfinite() ? lastEvalPath : mSingEngine.getWavPath()) : null;
  }

  /**
   * 评测无限制
   *
   * @return true表示无限制
   */
  private boolean isInfinite() {
    return evalLimitNum == XSSoundEngineHelper.EVAL_LIMIT_INFINITE;
  }

  public void cancelRecord() {
    cancelQuiet();
  }

  public void cancelQuiet() {
    if (null != mSingEngine) {
      mSingEngine.cancelQuietV1();
      // Clearing the ids makes late onResult or onEnd calls for the cancelled session be ignored,
      // and cancelling the timer keeps the timeout from starting a retry.
      mEvalSets.clear();
      mCountDownTimer.cancel();
    }

  }

  public void deleteEngine() {
    // Cleared first so that a timer expiry or Timer task still pending sees no callback and skips
    // resubmitting.
    mSoundCallBack = null;
    if (null != mSingEngine) {
      mEvalSets.clear();
      mSingEngine.deleteSafe();
    }
  }

  /**
   * 播放声音
   */
  public void playBack() {
    if (null != mSingEngine) {
      mSingEngine.playback();
    }
  }

  public void stopPlayBack() {
    if (null != mSingEngine) {
      mSingEngine.stopPlayBack();
    }
  }

  /**
   * 停止录音
   */
  public void stopRecord() {
    if (null != mSingEngine) {
      mSingEngine.stop();
      // Starts the wait for a result: if onResult has not matched a pending id before the timer
      // ends, onFinish reports a code -1 failure.
      mCountDownTimer.start();
    }
  }

  /**
   * 创建定时器
   *
   * @return CountDownTimer
   */
  private CountDownTimer createTimeTask() {
    // 7 seconds per attempt in finite mode, 10 seconds in infinite mode, ticking once a second for
    // the log only.
    return new CountDownTimer(isInfinite() ? 10000 : 7000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        LogUtils.error("onTick: " + millisUntilFinished);
      }

      @Override
      public void onFinish() {
        // This synthetic result carries no token id and goes straight to handleReEvalResultV1,
        // bypassing the mEvalSets check in onEnd.
        EvalResult result = new EvalResult();
        result.setCode(-1);
        result.setMsg("wait data time out");
        handleReEvalResultV1(result);
      }
    };

  }

  /**
   * 初始化引擎
   */
  private void initEngine() {
    new Thread() {
      @Override
      public void run() {
        try {
          // Any exception in this block is printed and swallowed, which can leave mSingEngine null
          // or configured but never created.
          mSingEngine = SingEngine.newInstance(mContext);
          mSingEngine.setServerType(ServerType.CLOUD);
          mSingEngine.setOpenVad(false, null);
          mSingEngine.setServerAPI(AppConfig.getInstance().getEngineServerUrl());
          // 录音模块开启静音
          mSingEngine.setRecordMute(true);
          mSingEngine.setListener(XSSoundEngineHelper.this);
          // 开启HttpDns
          if (AppConfig.getInstance().isProductTwo()) {
            mSingEngine.setEnableHttpDns(true);
          }
          mSingEngine.setHttpDnsValue(0);
          mSingEngine.setOnEndCallback(XSSoundEngineHelper.this);
          mSingEngine.setServerTimeout(60);
          mSingEngine.setEvalReturnTokenIdCallback(XSSoundEngineHelper.this);
          JSONObject jsonObject = mSingEngine.buildInitJson(AppConfig.getInstance().getEngineAppKey(),
                  AppConfig.getInstance().getEngineAppSecret());
          // The init config holding the app key and secret is applied before createEngine is
          // called.
          mSingEngine.setNewCfg(jsonObject);
          mSingEngine.createEngine();
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }.start();

  }

  /**
   * 开始录音
   *
   * @param text 评测文本
   * @param type 评测类型
   */
  public void startRecord(String text, String type) {
    startRecord(text, type, null);
  }

  /**
   * 开始录音
   *
   * @param evalEntity 评测实体
   * @return true 评测开始 false引擎未初始化
   */
  public boolean startRecord(EvalEntity evalEntity) {
    return startRecord(evalEntity.getText(), evalEntity.getType(), evalEntity.getPath(), evalEntity.getRateScale());
  }

  /**
   * 开始录音
   *
   * @param text 评测文本
   * @param type 评测类型
   * @param path 音频存放路径
   * @return true 评测开始 false引擎未初始化
   */
  public boolean startRecord(String text, String type, String path) {
    return startRecord(text, type, path, 1);
  }

  /**
   * 开始录音
   *
   * @param text      评测文本
   * @param type      评测类型
   * @param path      音频存放路径
   * @param rateScale 音频播放的速率
   * @return true 评测开始 false引擎未初始化
   */
  public boolean startRecord(String text, String type, String path, float rateScale) {
    // Returns false only when onReady has not fired; a null engine or an exception inside the try
    // still returns true with nothing started.
    boolean canEval = true;
    if (!isInitOk) {
      canEval = false;
    } else if (null != mSingEngine) {
      try {
        JSONObject configurations = new JSONObject();
        configurations.put("coreType", type.trim());
        configurations.put("refText", text.trim());
        configurations.put("rank", 100);
        configurations.put("attachAudioUrl", 1);
        configurations.put("symbol", 1);
        configurations.put("typeThres", AppConfig.getInstance().getTypeThres());
        String userId = UserInfoManager.getInstance().getUserId();
        configurations.put("userid", userId);
        JSONObject jsonObject = mSingEngine.buildStartJson(userId, configurations);
        mSingEngine.setStartCfg(jsonObject);
        // A null or empty path falls back to the engine's default wav location; in finite mode
        // performReevaluate later resubmits this file.
        if (TextUtils.isEmpty(path)) {
          mSingEngine.setWavPath((SingEngine.getWavDefaultPath(mContext)));
        } else {
          mSingEngine.setWavPath(path);
        }
        // Each new recording starts with a fresh retry budget.
        resetReEval();
        mSingEngine.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return canEval;
  }

  /**
   * 开始录音
   *
   * @param jsonObject json数据
   */
  public void startRecordForConfig(JSONObject jsonObject) {
    // Unlike startRecord, this does not check isInitOk, and it writes userid into the caller's
    // JSON object.
    if (null == mSingEngine) {
      return;
    }
    try {
      String userId = UserInfoManager.getInstance().getUserId();
      jsonObject.put("userid", userId);
      JSONObject startjsonObject = mSingEngine.buildStartJson(userId, jsonObject);
      mSingEngine.setStartCfg(startjsonObject);
      mSingEngine.setWavPath((SingEngine.getWavDefaultPath(mContext)));
      resetReEval();
      mSingEngine.start();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 直接评测音频
   *
   * @param jsonObject 配置
   * @param path       音频路径
   * @return true成功 false失败
   */
  public boolean startEvalWithLocalAudio(JSONObject jsonObject, String path) {
    boolean canEval = true;
    // EVAL_TAPE_START is reported even when the engine is not ready and false is returned.
    if (null != evalTaskListener) {
      evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_START);
    }
    if (!isInitOk) {
      canEval = false;
    } else if (null != mSingEngine) {
      try {
        String userId = UserInfoManager.getInstance().getUserId();
        jsonObject.put("userid", userId);
        JSONObject startjsonObject = mSingEngine.buildStartJson(userId, jsonObject);
        mSingEngine.setStartCfg(startjsonObject);
        resetReEval();
        // performReevaluate reads this path in infinite mode, and in finite mode only when the
        // engine reports no wav path.
        setLastEvalPath(path);
        LogUtils.error("startEvalWithLocalAudio: ");
        if (null != evalTaskListener) {
          evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_DO_START);
        }
        // Submits the file instead of recording; the returned boolean reflects only readiness, not
        // whether this submission got a token.
        performReevaluate();

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return canEval;
  }

  private void resetReEval() {
    reEvalNum = 0;
  }

  public void setLastEvalPath(String lastEvalPath) {
    this.lastEvalPath = lastEvalPath;
  }
  /**
   * 处理重评测
   */
  private synchronized void handleReEvalResultV1(EvalResult result) {
    // Synchronized like performReevaluate, so a timer expiry and an engine failure are handled one
    // at a time.
    long start = System.currentTimeMillis();
    LogUtils.error("re eval start cancel  " + Thread.currentThread().getName());
    // Stops the timeout first so it cannot fire again while this failure is handled.
    mCountDownTimer.cancel();
    // When dealSSoundError returns true for this code, with a record-permission action supplied,
    // the code only goes to evalTaskListener: no retry and no onEnd.
    if (XSSoundErrorUtils.dealSSoundError(result.getCode(), XSSoundErrorUtils.RecordPermissionErrorAction.create())) {
      if (null != evalTaskListener) {
        evalTaskListener.onEvalStateChange(result.getCode());
      }
    } else {
      // 网络可用
      if (XSNetUtils.isNetAvailable()) {
        if (isInfinite()) {
          // In infinite mode a retry runs only while the engine host answers; otherwise a net
          // Timer resubmits later.
          if (XSNetUtils.reachEngineHost()) {
            if (mSoundCallBack == null) {
              mCountDownTimer.cancel();
            } else {
              LogUtils.error("评测队列,当前状态 评测失败 正在重新开始评测 原因：code: " + result.getCode() + " msg:" + result.getMsg() + "评测次数" +
                      reEvalNum);
              LogUtils.error("re eval start over 2: " + Thread.currentThread().getName() +
                      (System.currentTimeMillis() - start));
              // Backoff of min(reEvalNum, 10) + 4 seconds, e.g. reEvalNum 5 waits 9 seconds and 12
              // waits 14; the sleep blocks the calling thread while holding this object's lock.
              if (reEvalNum > 3) {
                try {
                  int sleepTime = reEvalNum <= 10 ? reEvalNum : 10;
                  TimeUnit.SECONDS.sleep(sleepTime + 4);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }
              if (mSoundCallBack != null) {
                boolean eval = performReevaluate();
                if (!eval) {
                  // A resubmission that got no token ends the cycle with the original failure.
                  mSoundCallBack.onEnd(result);
                }
                LogUtils.error("onFinish() called eval re " + eval);
              }
            }


          } else if (mSoundCallBack != null) {
            mNetTimeTask = createNetTimeTask();
            LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum);
          }
        } else if (!isReEvalOverLimit()) {
          if (mSoundCallBack == null) {
            mCountDownTimer.cancel();
          } else {
            LogUtils.error("re eval start over 2: " + Thread.currentThread().getName() +
                    (System.currentTimeMillis() - start));
            boolean eval = performReevaluate();
            if (!eval) {
              mSoundCallBack.onEnd(result);
            }
            LogUtils.error("onFinish() called eval re " + eval);
          }
        } else {
          // Retries are used up: pending ids are dropped, the user is told through
          // reEvalNumListener or a dialog, and onEnd closes the cycle.
          mEvalSets.clear();
          if (mSoundCallBack != null) {
            if (reEvalNumListener != null) {
              reEvalNumListener.reEvalComplete(String.valueOf(result.getCode()));
            } else {
              showEvalDialog();
            }
            mSoundCallBack.onEnd(result);
          }
        }

      } else {
        // Without network, finite mode ends at once with no retry, while infinite mode with a
        // callback attached schedules a resubmission.
        if (null != evalTaskListener) {
          evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_NET);
        }
        if (null != mSoundCallBack) {
          if (!isInfinite()) {
            mSoundCallBack.onEnd(result);
            if (reEvalNumListener != null) {
              reEvalNumListener.reEvalComplete(String.valueOf(result.getCode()));
            } else {
              showNetCheck();
            }
          } else {
            mNetTimeTask = createNetTimeTask();
            LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum);
          }

        }
      }
    }

  }

  /**
   * 判断重评测是否超过限制次数
   *
   * @return true超过 false没超过
   */
  public boolean isReEvalOverLimit() {
    // Never true in infinite mode; in finite mode true once reEvalNum has reached evalLimitNum.
    return !isInfinite() && reEvalNum >= evalLimitNum;
  }

  /**
   * 显示评测失败的对话框
   */
  private void showEvalDialog() {
    // Shown on the current activity from the main thread; nothing is shown when there is none.
    final Activity activity = XSActivityManager.singleInstance().currentActivity();
    if (activity != null) {
      UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
        @Override
        public void action() {
          DialogFactory.createFailedDialog(activity)
                  .setMessage("评测失败,请稍后重试")
                  .setPositiveText(R.string.ssound_txt_common_ok)
                  .setPositiveListener(((dialog, which) -> dialog.dismiss()))
                  .create()
                  .show();
        }
      });

    }
  }

  private Timer createNetTimeTask() {
    final Timer timerNet = new Timer();
    // The reachability result only feeds the log: on its first run, 3 seconds after scheduling,
    // the task cancels itself and resubmits whatever the result, so it fires at most once despite
    // the 3-second period.
    timerNet.schedule(new TimerTask() {
      @Override
      public void run() {
        // If deleteEngine has cleared the callback, the timer stops without resubmitting.
        if (null == mSoundCallBack) {
          timerNet.cancel();
        } else {
          boolean reachServer = XSNetUtils.reachEngineHost();
          LogUtils.error("评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， 评测次数:" + reEvalNum + "  reachEngineHost: "
                  + reachServer);

          timerNet.cancel();
          performReevaluate();
        }
      }
    }, 3000, 3000);
    return timerNet;
  }

  /**
   * 显示网络检查的对话框
   */
  private void showNetCheck() {
    final Activity activity = XSActivityManager.singleInstance().currentActivity();
    // Skipped when no activity is current or it is finishing.
    if (activity != null && !activity.isFinishing()) {
      UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
        @Override
        public void action() {
          XSDialogUtils.showNetCheckDialog(activity);
        }
      });
    }
  }

  /**
   * 显示无网络的对话框
   */
  private void showNoNetTips() {
    final Activity activity = XSActivityManager.singleInstance().currentActivity();
    // Same guard as showNetCheck, showing the no-network dialog instead.
    if (activity != null && !activity.isFinishing()) {
      UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
        @Override
        public void action() {
          XSDialogUtils.showNoNetDialog(activity);
        }
      });
    }
  }

  /**
   * 重新评测的次数
   */
  public static interface ReEvalNumListener {
    /**
     * Receives the failure code once retries stop, either at the limit or in finite mode with no
     * network.
     */
    void reEvalComplete(String code);

    /**
     * Called before each finite-mode resubmission with the new attempt number and evalLimitNum;
     * when this listener is set, it replaces the retry toast and the failure dialogs.
     */
    void reEvalNum(int num, int totalNum);
  }

  /**
   * 评测过程监听
   */
  public interface EvalTaskListener {
    /**
     * 开始重评测第一次
     */
    int EVAL_TAPE_START = 1;
    /**
     * 执行真正的重评测动作
     */
    int EVAL_TAPE_DO_START = 2;
    /**
     * 预备开始重评测
     */
    int EVAL_TAPE_PRE_START = 3;
    /**
     * 开始重评测
     */
    int EVAL_TAPE_ACTION_START = 4;
    /**
     * 等待重评测结果
     */
    int EVAL_TAPE_WAIT_RESULT = 5;
    /**
     * 开始重评测时没有网络
     */
    int EVAL_TAPE_ERROR_NO_NET = 6;
    /**
     * 网络不是真正的连接
     */
    int EVAL_TAPE_ERROR_NO_REAL_CONNECT = 7;
    /**
     * 没有找到文件
     */
    int EVAL_TAPE_ERROR_NO_FILE = 8;
    /**
     * 其他错误
     */
    int EVAL_TAPE_ERROR_OTHER = 9;
    /**
     * 评测成功
     */
    int EVAL_TAPE_SUCCESS = 10;

    /**
     * 评测状态的改变
     *
     * @param state 评测状态
     */
    void onEvalStateChange(int state);
  }


  /**
   * 初始化引擎成功
   */
  public interface OnReadyListener {
    /**
     * Fired from onReady after isInitOk is set, alongside XSSoundCallBack.onReady.
     */
    void onReady();
  }

  /**
   * 评测状态的回调
   */
  public static interface XSSoundCallBack {
    /**
     * 返回评测结果
     *
     * @param jsonObject 结果的实体
     */
    void onResult(JSONObject jsonObject);

    /**
     * 生命周期完成,（包括失败，和重连所有次数结束）
     *
     * @param result 返回结果实体
     */
    void onEnd(EvalResult result);

    /**
     * 开启录音
     */
    void onStartRecord();

    /**
     * 停止录音
     */
    void onRecordStop();

    /**
     * 音量变化
     *
     * @param db 声音分贝值
     */
    void onUpdateVolume(int db);

    /**
     * 录音数据返回
     *
     * @param bytes 录音数据
     * @param size  数据的实际长度
     */
    void onRecordingBuffer(byte[] bytes, int size);

    /**
     * 录音出现错误
     *
     * @param code    错误码
     * @param message 错误描述
     */
    void onError(int code, String message);

    /**
     * 引擎准备成功的回调
     */
    void onReady();
  }


  public void addNetObserver() {
    XSNetWorkStateReceiver.setNetStateObserver(new XSNetWorkStateReceiver.OnNetObserverListener() {
      @Override
      public void onNetStateChanged(boolean netState) {
        // Resubmits once connectivity returns while ids are still pending, on a new thread rather
        // than inside the observer callback.
        if (netState && !mEvalSets.isEmpty()) {
          new Thread() {
            @Override
            public void run() {
              performReevaluate();
            }
          }.start();

        }
      }
    });
  }

  /**
   * 重新评测
   *
   * @return 重新开始评测
   */
  synchronized final boolean performReevaluate() {
    if (null != evalTaskListener) {
      evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_PRE_START);
    }
    boolean eval = false;
    if (null != mSingEngine) {
      boolean infinite = isInfinite();
      // The file to resubmit is lastEvalPath in infinite mode; otherwise it is the engine's wav
      // path, falling back to lastEvalPath when that is empty.
      String fileName = infinite ? lastEvalPath : mSingEngine.getWavPath();
      if (TextUtils.isEmpty(fileName)) {
        fileName = lastEvalPath;
      }
      boolean exist = FileUtil.isExisted(fileName);
      LogUtils.error("评测队列,当前状态正在执行重新评测  音频路径: " + fileName + "  文件是否存在： " + exist + " 评测次数"
              + reEvalNum);
      // 文件存在
      if (exist) {
        if (!infinite) {
          // Only finite mode counts attempts here.
          updateReEvalState();
        }
        if (!infinite && reEvalNumListener == null) {
          ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);

        }
        // Cancels the engine's current session and clears mEvalSets before submitting, so late
        // callbacks from earlier attempts are ignored.
        cancelNative();
        LogUtils.error("performReevaluate: ");
        if (!infinite && reEvalNumListener != null) {
          reEvalNumListener.reEvalNum(reEvalNum, evalLimitNum);
        }
        // startWithPCMV1 returns the new session's token id, which is round-tripped through the
        // default charset and trimmed.
        byte[] str = mSingEngine.startWithPCMV1(fileName).getBytes(Charset.defaultCharset());
        String tokenId = new String(str).trim();
        LogUtils.error("评测队列,当前状态 执行重新评测成功  音频路径: " + fileName + "  文件存在  评测次数"
                + reEvalNum + "  tokenId :" + tokenId);
        if (null != evalTaskListener) {
          evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_WAIT_RESULT);
        }
        // Only a non-empty token is tracked and timed; an empty one leaves eval false, and callers
        // then end the cycle.
        if (!TextUtils.isEmpty(tokenId)) {
          mEvalSets.add(tokenId);
          // 启动定时器
          mCountDownTimer.start();
          eval = true;

        }
      } else {
        if (null != evalTaskListener) {
          // A missing file returns false without counting an attempt.
          evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_FILE);
        }
      }
    }
    return eval;

  }

  /**
   * 更新次数
   */
  private void updateReEvalState() {
    reEvalNum++;
  }

  /**
   * 取消评测
   */
  private void cancelNative() {
    if (null != mSingEngine) {
      mSingEngine.cancelNative();
      mEvalSets.clear();
    }
  }

  @Override
  public void onBegin() {
    if (null != mSoundCallBack) {
      mSoundCallBack.onStartRecord();
    }
  }

  @Override
  public void onResult(JSONObject jsonObject) {
    // Results are matched by request_id against pending ids; a match clears every pending id and,
    // when a callback is attached, cancels the timeout and delivers the result.
    String requestId = jsonObject.optString("request_id");
    LogUtils.error("onResult " + requestId);
    LogUtils.error("eval :onResult " + requestId + "   msg :" + jsonObject.toString());

    if (TextUtils.isEmpty(requestId) == false) {
      if (mEvalSets.contains(requestId)) {
        mEvalSets.clear();
        if (null != mSoundCallBack) {
          mCountDownTimer.cancel();
          LogUtils.error("over");
          if (null != evalTaskListener) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_SUCCESS);
          }
          mSoundCallBack.onResult(jsonObject);
        }
      }
    }
  }

  @Override
  @Deprecated
  public void onEnd(int i, String s) {
    // 弃用
    if (null != mSoundCallBack) {
      // The legacy end event is forwarded as onError, with no retry handling.
      mSoundCallBack.onError(i, s);
    }
  }

  @Override
  public void onUpdateVolume(int i) {
    if (null != mSoundCallBack) {
      mSoundCallBack.onUpdateVolume(i);
    }
  }

  @Override
  public void onFrontVadTimeOut() {
    // empty
  }

  @Override
  public void onBackVadTimeOut() {
    // empty
  }

  @Override
  public void onRecordingBuffer(byte[] data, int dataLen) {
    if (null != mSoundCallBack) {
      mSoundCallBack.onRecordingBuffer(data, dataLen);
    }
  }

  @Override
  public void onRecordLengthOut() {
    // empty
  }

  @Override
  public void onReady() {
    // Unlocks startRecord and startEvalWithLocalAudio.
    isInitOk = true;
    if (null != mSoundCallBack) {
      mSoundCallBack.onReady();
    }
    if (null != onReadyListener) {
      onReadyListener.onReady();
    }
  }

  @Override
  public void onPlayCompeleted() {
    //empty
  }

  @Override
  public void onRecordStop() {
    if (null != mSoundCallBack) {
      mSoundCallBack.onRecordStop();
    }
  }

  @Override
  public void onEnd(final EvalResult result) {
    String tokenId = result.getTokenId();
    LogUtils.error("eval :tokenId " + tokenId + "   msg :" + result.toString());

    if (TextUtils.isEmpty(tokenId) == false) {
      // Only ends for a tracked id are handled: the id is removed, and a non-zero code with a
      // callback attached enters retry handling, while code 0 is left to onResult.
      if (mEvalSets.contains(tokenId)) {
        mEvalSets.remove(tokenId);
        if (null != mSoundCallBack && result.getCode() != 0) {
          handleReEvalResultV1(result);
        }
      }
    }

  }

  @Override
  public void onStartChangeUrl() {
    // empty
  }

  @Override
  public void onEndChangeUrl() {
    // empty
  }

  @Override
  public void onGetEvalTokenId(String tokenId) {
    LogUtils.error(tokenId);
    // Adding the reported id to mEvalSets is what lets onResult and onEnd accept this session.
    if (!TextUtils.isEmpty(tokenId)) {
      this.tokenId = tokenId;
      mEvalSets.add(tokenId);
    }
  }

}

/*
 * Drives one sitting of a paged, timed test paper and the upload of its answers. The constructor
 * reads the page lists from AnswerHomeActivity, starts a one-second countdown, and registers
 * itself as the callback for the recording engine and for the shared EvalHelper queue. startExam
 * draws a page. In auto mode a worker thread then takes that page's items one at a time through
 * their wait, playback and answer steps, blocking on latches until audio, video, the engine result
 * and each submit release it, and then moves to the next page or ends the paper. Answers go
 * straight to the server when the queue is empty and into the queue otherwise. Most UI calls first
 * check isAttached and are skipped once deAttach has set the view to null.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.record.WavRecordUtil;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.core.security.crypto.UserInfoManager;

import fm.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Queue progress and evaluation outcomes reach this class through onComplete, onQueueSizeChange
 * and onUploadNumChange from EvalHelper, and through onEnd and onResult from the engine.
 */
public class TPCorePresenter implements EvalHelper.OnQueueComplete,
        IEngineEndCallback,
        IEngineResultCallback
{

  public static final String TAG = TPCorePresenter.class.getSimpleName();

  /**
   * Upload failure count at which onUploadNumChange stops warning and saves the queued tasks
   * locally; counts of 1 and 2 only show the failure banner.
   */
  private static final int RE_UPLOAD_NUM = 3;

  /**
   * True only when the paper's process_control is exactly "0"; when false, doStartExamRx returns
   * at once, so pages are drawn but nothing is played, timed or recorded automatically.
   */
  private final boolean isAuto;

  /**
   * Chooses the recording path: true records a local WAV with WavRecordUtil and waits for the user
   * to retry or submit; false records through the engine and submits as soon as the answer time
   * ends.
   */
  private final boolean mIsCanStop;

  /**
   * Index of the page being shown; nextPaper and prePaper change it without bounds checks, and
   * startExam then ignores any index outside 0 to mPaperSize - 1.
   */
  private int mCurrentPaper = 0;

  /**
   * Page count fixed at construction; isLastPaper, the draw call and deAttach compare
   * mCurrentPaper against it.
   */
  private final int mPaperSize;

  /**
   * Number of items with stitle_type "3" across all pages; getSubmitCurrentPaper derives the
   * upload progress index from it and the queue length.
   */
  private final int mSmallQuestionSize;

  /**
   * Pages, each a list of items, taken by reference from the static field on AnswerHomeActivity;
   * the indexOf lookups on the current page find an item through its equals.
   */
  private List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> mPaperPageList;

  private final TestPaperV1Entity.DataBean.PaperDetailDataBean mPaperDetailData;

  /**
   * The view, null after deAttach; worker code checks it through isAttached before each UI call
   * and leaves its waits early once it is gone.
   */
  private ITPUIOptionView mUiOption;

  /**
   * Holds the current page's automatic stream; page changes dispose it and replace it with a new
   * one, and the play loops poll isDisposed to drop their remaining steps.
   */
  private CompositeDisposable mCompositeDisposable;

  /**
   * Blocks the worker after an audio item of type "3" in can-stop mode until releaseAudioLatch
   * runs once that answer is submitted or queued; each wait creates a new latch.
   */
  private CountDownLatch mCountDownLatch2;

  /**
   * Blocks the worker while a video plays; only releaseVideoLatch counts it down.
   */
  private CountDownLatch mCountDownLatch3;

  /**
   * Carries the engine outcome: onResult sets code 0, onEnd sets a non-zero code and message, and
   * either one counts it down; waitResultAndSubmitAnswer waits on it only while code is still -1.
   */
  private CountDownLatchWithTag mCountDownLatch;

  /**
   * A single thread, so the manual submit, retry, evaluated submit and recording playback queued
   * here run one after another and never on the main thread.
   */
  private ExecutorService mExecutorService;

  /**
   * The exam countdown, kept apart from the page stream.
   */
  private Disposable mTimeDisposable;

  /**
   * 音频引擎 录音
   */
  private final TPEngineManager mTpEngineManager;

  /**
   * 云测评
   */
  private final EvalHelper mEvalHelper;

  /**
   * Set from the engine result in onResult and cleared by resetRequestId. When this id and the two
   * below are all non-empty, an audio answer is submitted with them; otherwise the recording
   * itself is queued for evaluation.
   */
  private String mCurrentRequestId = "";

  private String mCurrentConnectId = "";

  private String mCurrentRecordId = "";

  private final String mTaskId;

  private final String mResultId;

  private final String mCreate;

  /**
   * Folder for the screenshots taken before each non-audio submit; createPicParentPath builds it
   * with a trailing separator, so a file name can simply be appended.
   */
  private String mShotScreenPicPath;

  private final String mExamName;

  /**
   * Latest player handle from IJKAudioRecorder.getInstance; it stays null until the first
   * playback, and pausePlayer, stopCurrentAudio and isPlaying act on it.
   */
  private IJKAudioRecorder ijkAudioRecorder;

  /**
   * Remaining exam time, decremented once a second by the constructor's timer and sent as the
   * "time" field of every submit.
   */
  private long mCurrentTime;

  /**
   * Last audio item whose answer time began; againtAnswer and submitWithEval use it to redo or
   * submit that recording.
   */
  private TestPaperV1Entity.DataBean.PaperPageListBean tempStorageBean;

  /**
   * Field order matters here. The static page lists must be read before mPaperSize and
   * mSmallQuestionSize are computed, and mExamName and mCurrentPaper must be set before
   * createPicParentPath builds the screenshot folder and may clear it.
   */
  public TPCorePresenter(int currentPaper,
      PublishEntity publishEntity,
      long currentTime,
      String resultId,
      String examName,
      String create,
      ITPUIOptionView optionView,
      boolean canStop, TestPaperV1Activity activity) {
    mCurrentPaper = currentPaper;
    mUiOption = optionView;
    mPaperPageList = AnswerHomeActivity.sPaperPageList;
    mPaperDetailData = AnswerHomeActivity.sPaperDetailData;
    // Only the exact string "0" turns on the automatic flow; null or any other value leaves the
    // paper manual.
    isAuto = TextUtils.equals(mPaperDetailData.getProcess_control(), "0");
    mIsCanStop = canStop;
    mPaperSize = mPaperPageList.size();
    mSmallQuestionSize = getSmallQuestionSize();
    mCompositeDisposable = new CompositeDisposable();
    mExecutorService = Executors.newSingleThreadExecutor();
    this.mCurrentTime = currentTime;
    mResultId = resultId;
    mExamName = examName;
    mCreate = create;
    mTaskId = publishEntity.taskId;
    // The engine reports back through onEnd and onResult, which fill in the request ids and
    // release mCountDownLatch.
    mTpEngineManager = new TPEngineManager(activity);
    mTpEngineManager.initSingEnge();
    mTpEngineManager.setIEngineEndCallback(this);
    mTpEngineManager.setIEngineResultCallback(this);
    createPicParentPath();
    // The countdown starts here rather than in startExam and lives in mTimeDisposable, so page
    // changes keep it running. The first tick fires at once, so a start value of 600 reads 599
    // right after construction. It stops at 0 and is disposed only in stopExam.
    Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .subscribe(aLong -> {
          mCurrentTime--;
          if (mCurrentTime <= 0) {
            mCurrentTime = 0L;
          }
        });
    mTimeDisposable = disposable;

    // Creates the first engine latch; notifyAnswerTime makes a fresh one before each recording.
    initCountDownLatch();
    mEvalHelper = EvalHelper.instance();
    // Registers this presenter with the shared EvalHelper as the listener for queue progress and
    // upload failures.
    mEvalHelper.setOnQueueComplete(this);
  }

  public String getTaskId() {
    return mTaskId;
  }

  public boolean isCanStop() {
    return mIsCanStop;
  }

  public boolean isAuto() {
    return isAuto;
  }

  public boolean isOnAttached() {
    return isAttached();
  }

  /**
   * The view reference doubles as the attach flag: deAttach sets it to null.
   */
  private boolean isAttached() {
    return mUiOption != null;
  }

  /**
   * Counts over every page; for example, pages with types ["3","1"] and ["3","3"] give 3.
   */
  private int getSmallQuestionSize() {
    int size = 0;
    for (List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPageListBeans : mPaperPageList) {
      for (TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean : paperPageListBeans) {
        if (TextUtils.equals(paperPageListBean.getStitle_type(), "3")) {
          size++;
        }
      }
    }
    return size;
  }

  private void createPicParentPath() {
    // The path is the screenshot root, then today's value, a separator, the exam name and a
    // separator, so each exam gets one folder per day.
    String todayData = TimeUtil.getTodayData();
    mShotScreenPicPath = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication())
        + todayData
        + File.separator
        + mExamName
        + File.separator;
    File file = new File(mShotScreenPicPath);
    // An existing folder is deleted only on a fresh start at page 0; resuming at a later page
    // keeps the screenshots already taken.
    if (mCurrentPaper == 0 && file.exists()) {
      FileUtil.deleteFile(file);
    }
    file.mkdirs();
  }

  private void initCountDownLatch() {
    // Each call replaces the old latch, so a count-down left over from a finished recording cannot
    // release the next wait.
    mCountDownLatch = CountDownLatchWithTag.instance(1);
  }

  public void startExam(int paperIndex) {
    mCurrentPaper = paperIndex;
    startExam();
  }

  /**
   * Out-of-range indexes do nothing. For example, nextPaper from the last page leaves
   * mCurrentPaper equal to mPaperSize, and nothing is drawn or run.
   */
  private void startExam() {
    if (mPaperSize == 0) {
      return;
    }
    if (mCurrentPaper < 0 || mCurrentPaper >= mPaperSize) {
      return;
    }
    // 绘制界面
    drawViewOnPaper(mCurrentPaper);
    // 开始考试
    doStartExamRx(mCurrentPaper);
  }

  /**
   * View models for the page drawn last, in item order; isChooseAnswer scans them for a selected
   * choice.
   */
  private ArrayList<Object> lists;

  /**
   * Converts each item through PagerVersionHelper.ssTypeFormat without a scheduler. It therefore
   * runs on the caller's thread, and the list is complete before onComplete passes it to the view.
   */
  private void drawViewOnPaper(int paperIndex) {
    List<TestPaperV1Entity.DataBean.PaperPageListBean> list = mPaperPageList.get(paperIndex);
    lists = new ArrayList<>();
    // The flatMap and filter stages pass every item through unchanged; the map stage does the
    // conversion.
    Observable.fromIterable(list)
        .flatMap(Observable::just)
        .filter(paperPageListBean -> true)
        .map(paperPageListBean -> PagerVersionHelper.ssTypeFormat(this, isAuto(),
            paperPageListBean.getStitle_type(), paperPageListBean))
        .subscribe(new Observer<Object>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(Object o) {
            lists.add(o);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {
            notifyUIDrawPaper(lists);
          }
        });
  }

  /**
   * 开始考试
   *
   * @param paperIndex 试卷index
   */
  private void doStartExamRx(int paperIndex) {
    // Manual papers stop here and never enter the automatic steps; submitWithManual drives them
    // instead.
    if (!isAuto()) {
      return;
    }
    // observeOn moves all item work to a new thread, where the blocking waits can run. groupBy and
    // flatMap add no scheduler, so every doOnNext runs on that same thread, handling items one at
    // a time in page order, each blocking until its playback, answer and submit finish.
    Disposable disposable = Observable.just(paperIndex).observeOn(Schedulers.newThread())
        .flatMap(integer -> Observable.fromIterable(mPaperPageList.get(paperIndex)))
        .groupBy(new Function<TestPaperV1Entity.DataBean.PaperPageListBean, Boolean>() {
          @Override
          public Boolean apply(TestPaperV1Entity.DataBean.PaperPageListBean bean) throws Exception {
            Log.e(TAG, "accept:apply ");
            // The group key is whether the item has an order_time list; it decides between
            // examWithOrderTime and examWithNoOrderTime.
            return ListUtils.isNotEmpty(bean.getOrder_time());
          }
        })
        .flatMap(group -> group
            .getKey() ? group.doOnNext(paperPageListBean -> {
              // Skipped once the view is gone, so the remaining items of a closed screen pass
              // through without playing.
              if (isAttached()) {
                Log.e(TAG,
                    "有 doStartExamRx: id--" + paperPageListBean.getId() + "  线程ID：" + Thread.currentThread().getId());
                // 有执行顺序
                examWithOrderTime(paperPageListBean);
                awaitThreadWithAudio(paperPageListBean);
                // Called after every item, but it only moves on or finishes when no item follows
                // this one on the page.
                performNextPaper(paperPageListBean);
              }
            }) : group.doOnNext(paperPageListBean -> {
              if (isAttached()) {
                Log.e(TAG,
                    "无 doStartExamRx: id--" + paperPageListBean.getId() + "  线程ID：" + Thread.currentThread().getId());
                // 无执行顺序
                examWithNoOrderTime(paperPageListBean);
                awaitThreadWithAudio(paperPageListBean);
                performNextPaper(paperPageListBean);
              }
            }))
        .subscribe(new Consumer<TestPaperV1Entity.DataBean.PaperPageListBean>() {
          @Override
          public void accept(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) throws Exception {


          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Any error ends the page's stream and is only logged; this includes an interrupted
            // wait and a NumberFormatException from an item's numeric fields.
            Log.e(TAG, "accept: Throwable");
          }
        }, new Action() {
          @Override
          public void run() throws Exception {

          }
        });
    // Kept in the composite so that nextPaper, prePaper, reStartExam and stopExam can dispose it.
    mCompositeDisposable.add(disposable);
  }

  /**
   * Runs the item's steps in the order its order_time list names them; for example,
   * ["play_time","answer_time"] plays first and then answers. Unknown step names are skipped.
   */
  private void examWithOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    notifyUICurrentIndex(paperPageListBean);
    List<String> order_times = paperPageListBean.getOrder_time();
    for (String time : order_times) {
      Log.e(TAG, "accept: " + order_times);

      // Disposal by a page change or stopExam stops the steps between one step and the next, not
      // in the middle of a step.
      if (mCompositeDisposable.isDisposed()) {
        break;
      }

      switch (time) {
        case "wait_time":
          double waitTime = formatDoubleSafe(paperPageListBean.getWait_time());
          notifyUIWaitTime(waitTime);
          break;
        case "play_time":
          // 播放次数
          int playnumber = formatIntSafe(paperPageListBean.getPlaynumber());
          if (isQuestion(paperPageListBean)) {
            // 听问题
            notifyUIListenQuestion();
          } else {
            notifyUIListenTips();
          }
          // 判断是否有音频或者视频
          if (isHaveResource(paperPageListBean) && isMoreThanZero(playnumber)) {
            // With more than one play, every round shows its index, so 3 plays show 0, 1 and 2; a
            // single play shows none. play() differs and shows indexes only from the second round
            // on.
            boolean b = playnumber > 1;
            for (int d_i = 0; d_i < playnumber; d_i++) {
              if (mCompositeDisposable.isDisposed()) {
                break;
              }
              if (isMoreThanZero(d_i) || b) {
                // 显示次数
                notifyUINumPlayAudio(d_i);
              }
              // 判断是否显示可跳过所有
              showJump(paperPageListBean);
            }
          }
          break;
        case "answer_time":
          double answer_time = formatDoubleSafe(paperPageListBean.getAnswer_time());
          // Only an is_audio value of 1 makes this a recorded answer; any other value takes the
          // non-audio path in notifyAnswerTime.
          boolean audio = isAudio(paperPageListBean.getIs_audio());
          // 绘制
          notifyAnswerTime(audio, answer_time, paperPageListBean);

          break;
        default:
          break;
      }
    }
  }

  /**
   * 无执行顺序的题目
   *
   * @param bean bean
   */
  private void examWithNoOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    // 当前题目index
    notifyUICurrentIndex(bean);
    // 时长
    double playTime = formatDoubleSafe(bean.getPlaytime());
    // Without order_time exactly one step runs, chosen by priority: playtime > 0 plays; otherwise
    // wait_time > 0 waits; otherwise answer_time > 0 answers; otherwise it plays. For playtime "",
    // wait_time "5" and answer_time "30", only the wait runs.
    if (isMoreThanZero(playTime)) {
      // 这里和播放次数是一样
      play(bean);
    } else {
      // 等待时间
      double waitTime = formatDoubleSafe(bean.getWait_time());
      if (isMoreThanZero(waitTime)) {
        // 等待题目
        notifyUIWaitTime(waitTime);
      } else {
        // 答题时间
        double answerTime = formatDoubleSafe(bean.getAnswer_time());
        if (isMoreThanZero(answerTime)) {
          notifyAnswerTime(isAudio(bean.getIs_audio()), answerTime, bean);
        } else {
          // 这里和播放次数是一样
          play(bean);
        }
      }
    }
  }

  /**
   * Empty or null text counts as 0, so "" gives 0.0 and "2.5" gives 2.5; any other non-numeric
   * text throws NumberFormatException.
   */
  private double formatDoubleSafe(String time) {
    String s = TextUtils.isEmpty(time) ? "0" : time;
    return Double.parseDouble(s);
  }

  /**
   * Same rule for integers, except that a decimal such as "2.0" also throws.
   */
  private int formatIntSafe(String num) {
    String s = TextUtils.isEmpty(num) ? "0" : num;
    return Integer.parseInt(s);
  }

  /**
   * Types "7" and "3" get the listen-question label; every other type gets the listen-tips label.
   */
  private boolean isQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    return TextUtils.equals(paperPageListBean.getStitle_type(), "7")
        || TextUtils.equals(paperPageListBean.getStitle_type(), "3");
  }

  // 是否有资源
  private boolean isHaveResource(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    // The literal text "false" in either URL counts as no resource; one usable URL of either kind
    // is enough.
    String audio = bean.getAudio_url();
    String videoUrl = bean.getVideo_url();
    return (!TextUtils.isEmpty(audio) && !TextUtils.equals("false", audio)) || (!TextUtils.isEmpty(videoUrl) && !TextUtils.equals("false", videoUrl));
  }

  private boolean isMoreThanZero(double time) {
    return time > 0;
  }

  /**
   * Only 1 counts as audio; 0 and every other value do not.
   */
  private boolean isAudio(int isAudio) {
    return isEqualsOneZero(isAudio);
  }

  private boolean isEqualsOneZero(int is_play_audio) {
    return is_play_audio == 1;
  }

  /**
   * 播放次数
   *
   * @param bean 实体
   */
  private void play(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    // 播放次数
    int playnumber = formatIntSafe(bean.getPlaynumber());
    // 判断是否有音频或者视频
    if (isHaveResource(bean) && isMoreThanZero(playnumber)) {
      // Each round relabels and replays the item. The round index is shown from the second round
      // on, so 3 plays show 1 and 2, and a dispose between rounds ends the loop.
      for (int d_i = 0; d_i < playnumber; d_i++) {
        if (mCompositeDisposable.isDisposed()) {
          break;
        }
        if (isQuestion(bean)) {
          notifyUIListenQuestion();
        } else {
          notifyUIListenTips();
        }
        if (isMoreThanZero(d_i)) {
          // 显示次数
          notifyUINumPlayAudio(d_i);
        }
        // 判断是否显示可跳过所有
        showJump(bean);
      }
    }
  }

  /**
   * Shows the skip hint only when the type allows skipping and mIsCanStop is true, plays the
   * resource while blocking, then hides the hint again under the same condition.
   */
  private void showJump(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    String stitle_type = bean.getStitle_type();
    boolean b = PagerVersionHelper.canJump(stitle_type);
    // 是否可以跳过
    b = b && isCanStop();
    if (b) {
      notifyUICanJumpAudio(PagerVersionHelper.getDesc(stitle_type));
    }
    // 播放资源 不是音频就是视频
    playResource(bean);
    if (b) {
      // 不显示可跳过
      notifyUIHideJumpAudio();
    }
  }

  /**
   * 播放资源
   *
   * @param bean 题目实体
   */
  private void playResource(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    // 播放音频
    String audio = bean.getAudio_url();
    // Audio wins whenever its URL is usable; otherwise the video is started and the worker blocks
    // until releaseVideoLatch is called.
    boolean b = !TextUtils.isEmpty(audio) && !TextUtils.equals("false", audio);
    if (b) {
      doPlayAudioWithUrl(audio);
    } else {
      // 播放视频
      playVideo(bean);
      // 这里也需要等待，等待视频播发完成
      awaitThreadWithVideo();
    }
  }

  /**
   * Blocks the calling thread until the player reports completion or an error; in this class it is
   * only reached from worker threads. If PagerVersionHelper.getFilePath throws, the exception is
   * ignored and the URL as given is played.
   */
  private void doPlayAudioWithUrl(String url) {
    LogUtils.error("doPlayAudioWithUrl: " + url);
    if (!TextUtils.isEmpty(url)) {
      try {
        url = PagerVersionHelper.getFilePath(url);
      } catch (Exception e) {
      }
      LogUtils.error("doPlayAudioWithUrl play: " + url);
      // A new latch for each playback, counted down by either the completion callback or the error
      // callback.
      final CountDownLatch countDownLatch = new CountDownLatch(1);
      ijkAudioRecorder = IJKAudioRecorder.getInstance();
      ijkAudioRecorder.regist(new AudioStateCallback() {
        @Override
        public void audioPlayComplete() {
          countDownLatch.countDown();
          Log.w("TAG", "audioPlayComplete: " + Thread.currentThread().getName());
        }

        @Override
        public void audioPlayError() {
          countDownLatch.countDown();
        }

        @Override
        public void audioUrlDuration(long duration) {

        }
      });
      ijkAudioRecorder.onPlay(true, url);
      try {
        countDownLatch.await();
        // unregist runs only after the await returns normally; an interrupt skips it.
        ijkAudioRecorder.unregist();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      Log.w("TAG", "audioPlayComplete: sleep    ");
    }
  }

  /**
   * 答题时间
   *
   * @param isAudio           是否需要音频回答
   * @param formatDoubleSafe  时间
   * @param paperPageListBean 实体
   */
  private void notifyAnswerTime(boolean isAudio,
      double formatDoubleSafe,
      TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    // Runs one item's whole answer phase on the worker. For audio it plays the start cue, clears
    // the old ids, makes a fresh engine latch and starts recording. It then shows the answer timer
    // and stops any video. In can-stop mode it ends the local recording and offers retry or
    // submit; otherwise it stops the engine and waits for its result before submitting. Non-audio
    // answers get a ding and a submit preceded by a screenshot.
    if (isAttached()) {
      if (isAudio) {
        // Saved so that againtAnswer and submitWithEval can act on this item later.
        this.tempStorageBean = paperPageListBean;
        // 播放开始录音音效
        playStartAudio();
        // 重置
        resetRequestId();
        // 初始化 CountDownLatch
        initCountDownLatch();
        // A video attached to the item plays alongside the recording.
        if (!TextUtils.isEmpty(paperPageListBean.getVideo_url())) {
          //  播放视频
          playVideo(paperPageListBean);
        }
        // 开始录音
        if (isCanStop()) {
          // Can-stop mode records to a fresh WAV file named by getCustomAudioName; the engine is
          // not used until submitWithEval.
          String fileName = CachePaths.getMockExamRecordDir(AppConfig.getInstance().getApplication()) + getCustomAudioName();
          WavRecordUtil.getInstance().startRecord(fileName);
        } else {
          // Engine recording fails to start when no type "3" item exists from this one onward or
          // the student id is empty. An empty id triggers a blocking fetch and one retry whose
          // result is not checked; when an id is present, the submit-failed screen is shown and
          // the phase ends.
          boolean startRecord = doStartRecordAudio(paperPageListBean, true);
          if (!startRecord) {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getStudentId())) {
              ensureUserInfoExist(null);
              doStartRecordAudio(paperPageListBean, true);
            } else {
              mUiOption.drawUIPaperSubmitFailed(null, "未获取评测到结果", false);
              return;
            }
          }
        }
      }
      if (isAttached()) {
        // The answer time is rounded up to whole seconds, so 12.3 shows as 13; stopping the
        // recording follows as soon as this call returns.
        mUiOption.drawUIAnswerTime(isAudio, Math.ceil(formatDoubleSafe));
        // Checked again because the view may be gone by the time the timer ends; in that case a
        // can-stop recording is still stopped.
        if (isAttached()) {
          // 同步暂停
          stopCurrentVideo();
          // 音频
          if (isAudio) {
            if (isCanStop()) {
              WavRecordUtil.getInstance().stopRecord();
              // 结束音效
              playStopAudio();
              // Can-stop mode does not submit here: the retry and submit buttons appear, and the
              // worker later blocks in awaitThreadWithAudio until a submit releases it.
              notifyShowSubmitUI();
              notifyDrawRecordComplete();
            } else {
              // 这里等待结束录音
              doStopRecordAudio();
              // Engine mode waits for the evaluation result and submits right away.
              playStopAudio();
              // 等待结果
              waitResultAndSubmitAnswer(paperPageListBean);
            }
          } else {
            playDingAudio();
            // Non-audio answers are submitted with isAudio false, which takes a screenshot first.
            submitWithQueueCompat(false, paperPageListBean);
          }
        } else if (isAudio && isCanStop()) {
          WavRecordUtil.getInstance().stopRecord();
        }
      } else if (isAudio && isCanStop()) {
        WavRecordUtil.getInstance().stopRecord();
      }
    }
  }

  /**
   * doPlayAudioWithUrl()
   */
  private void playStartAudio() {
    playAudio("startrecord.mp3");
  }

  /**
   * doPlayAudioWithUrl()
   */
  private void playStopAudio() {
    playAudio("stoprecord.mp3");
  }

  /**
   * doPlayAudioWithUrl()
   */
  private void playDingAudio() {
    playAudio("ding.mp3");
  }

  /**
   * Plays a bundled cue from the view's native cache folder and blocks until it ends; once the
   * view is detached, the path becomes just the file name.
   */
  private void playAudio(String audioName) {
    String nativeCachePath = getNativeCachePath();
    String audioPathUrl = nativeCachePath + audioName;
    if (!TextUtils.isEmpty(audioPathUrl)) {
      doPlayAudioWithUrl(audioPathUrl);
    }
  }

  private void doStopRecordAudio() {
    mTpEngineManager.stopRecord();
  }

  /**
   * The name is the MD5 of the current time joined with a random number in the range [500, 1000),
   * followed by ".wav".
   */
  private String getCustomAudioName() {
    String now = String.valueOf(TimeUtil.getNow());
    String random = String.valueOf((Math.random() * 500) + 500);
    return FileUtil.getMd5(now + random) + ".wav";
  }

  /**
   * With a null latch, this creates its own latch and blocks the caller until a non-empty student
   * id arrives. With a given latch, it returns at once and the caller does the waiting. The latch
   * is counted down here on success, and on any outcome once the screen has gone, so the waiting
   * worker goes on. Every other outcome hands the latch to drawUINoUserInfo.
   */
  public void ensureUserInfoExist(CountDownLatchWithTag countDownLatch) {
    Map<String, String> map = new HashMap<>();
    // The access token is the only field in the request.
    map.put("access-token", AppConfig.getInstance().getAccessToken());
    boolean b = countDownLatch == null;
    if (b) {
      countDownLatch = CountDownLatchWithTag.instance(1);
    }
    CountDownLatchWithTag finalCountDownLatch = countDownLatch;
    // Called without the attach check, so callers need a live view.
    mUiOption.drawUIGettingPrepareInfo();
    MoldTestRSManager.getInstance()
        .requestUserInfo(map)
        .subscribe(new Observer<BaseEntity<UserInfoSettingEntity>>() {

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseEntity<UserInfoSettingEntity> baseEntity) {
            if (isAttached()) {
              mUiOption.drawUIGettingPrepareOver();
              UserInfoSettingEntity userInfoSettingEntity = baseEntity.data;
              if (userInfoSettingEntity != null) {
                String studentId = userInfoSettingEntity.studentId;
                if (!TextUtils.isEmpty(studentId)) {
                  UserInfoManager.getInstance().setStudentId(studentId);
                  // The id is also placed on the latch tag so that a waiting caller can read it.
                  finalCountDownLatch.tag = studentId;
                  finalCountDownLatch.countDown();
                } else {
                  mUiOption.drawUINoUserInfo(finalCountDownLatch, "获取准备信息失败");
                }
              } else {
                mUiOption.drawUINoUserInfo(finalCountDownLatch, "获取准备信息失败");
              }
            } else {
              finalCountDownLatch.countDown();
            }
          }

          @Override
          public void onError(Throwable e) {
            if (isAttached()) {
              mUiOption.drawUIGettingPrepareOver();
              mUiOption.drawUINoUserInfo(finalCountDownLatch, "获取准备信息失败");
            } else {
              finalCountDownLatch.countDown();
            }
          }

          @Override
          public void onComplete() {

          }
        });
    if (b) {
      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 等待当前录音题提交完成
   *
   * @param bean 题目实体
   * @throws InterruptedException 等待被中断
   */
  private void awaitThreadWithAudio(TestPaperV1Entity.DataBean.PaperPageListBean bean) throws InterruptedException {
    // Waits only for a type "3" audio item with a positive answer_time in can-stop mode, which is
    // exactly the case where notifyAnswerTime returned without submitting. releaseAudioLatch ends
    // the wait, and deAttach calls it as well.
    boolean b = TextUtils.equals("3", bean.getStitle_type());
    boolean audio = isAudio(bean.getIs_audio());
    // 这里需要等待,等待录音结束
    if (b && audio && isMoreThanZero(formatDoubleSafe(bean.getAnswer_time())) && isCanStop()) {
      mCountDownLatch2 = new CountDownLatch(1);
      mCountDownLatch2.await();
      Log.e(TAG, "mCountDownLatch2 end");
    }
  }

  /**
   * Each video wait uses a new latch, so releaseVideoLatch only affects the wait in progress.
   */
  private void awaitThreadWithVideo() {
    try {
      mCountDownLatch3 = new CountDownLatch(1);
      mCountDownLatch3.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Three outcomes: if a later item remains on a non-final page, nothing happens; the last item of
   * a non-final page moves on to the next page; an item that isLastPaper accepts ends the paper,
   * at once if the queue is empty, otherwise by showing upload progress.
   */
  private void performNextPaper(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    if (!isLastPaper(paperPageListBean)) {
      // 不是最后一页
      if (!hasMoreQuestionForNextPager(paperPageListBean)) {
        nextPaper();
      }
    } else {
      if (mEvalHelper.isEmptyQueue()) {
        notifySubmitComplete();
      } else {
        notifyEvalQueueSubmitting();
      }
    }
  }

  private boolean isLastPaper(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    // True on the last page when no answerable item follows; on a final page [A with answer time
    // 30, B with wait only], both A and B count as last.
    return mCurrentPaper == mPaperSize - 1 && !hasMoreQuestionForSubmit(paperPageListBean);
  }

  /**
   * Looks only at items after this one on the current page. An item with order_time counts if its
   * list names "answer_time"; one without counts if answer_time > 0. An item not found gives
   * indexOf -1, so the scan starts at 0.
   */
  private boolean hasMoreQuestionForSubmit(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    boolean show = false;
    List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
    int indexOf = currentPaperList.indexOf(paperPageListBean);
    int nextIndex = indexOf + 1;
    int size = currentPaperList.size();
    if (nextIndex < size) {
      for (int i = nextIndex; i < size; i++) {
        TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBeanTemp = currentPaperList.get(i);
        List<String> order_time = paperPageListBeanTemp.getOrder_time();
        if (ListUtils.isNotEmpty(order_time)) {
          for (String time : order_time) {
            if (TextUtils.equals(time, "answer_time")) {
              return true;
            }
          }
        } else {
          double answerTime = formatDoubleSafe(paperPageListBeanTemp.getAnswer_time());
          if (isMoreThanZero(answerTime)) {
            show = true;
            break;
          }
        }
      }
    }
    return show;
  }

  /**
   * True while any item follows this one on the page, answerable or not; for an item not on the
   * page (index -1), it is true whenever the page is non-empty.
   */
  private boolean hasMoreQuestionForNextPager(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
    int indexOf = currentPaperList.indexOf(bean);
    int nextIndex = indexOf + 1;
    int size = currentPaperList.size();
    return nextIndex < size;
  }

  /**
   * 下一页
   */

  public void nextPaper() {
    // Advances without a bounds check, pauses playback, replaces the page stream and clears the
    // engine ids, then startExam draws and runs the new page. performNextPaper calls it from the
    // worker of the page being left.
    mCurrentPaper++;
    pausePlayer();
    mCompositeDisposable.dispose();
    mCompositeDisposable = new CompositeDisposable();
    resetRequestId();
    startExam();
  }

  /**
   * 上一页
   */
  public void prePaper() {
    // Same steps as nextPaper in the other direction; from page 0 the index becomes -1, and
    // startExam then does nothing.
    mCurrentPaper--;
    pausePlayer();
    mCompositeDisposable.dispose();
    mCompositeDisposable = new CompositeDisposable();
    resetRequestId();
    startExam();
  }

  private void pausePlayer() {
    if (ijkAudioRecorder != null) {
      ijkAudioRecorder.pausePlaying();
    }
  }

  /**
   * Clearing all three ids sends the next audio answer through the evaluation queue unless a new
   * engine result arrives first.
   */
  private void resetRequestId() {
    mCurrentRequestId = "";
    mCurrentRecordId = "";
    mCurrentConnectId = "";
  }

  /**
   * 重新考试
   */

  public void reStartExam() {
    // Reruns the current page from its first item; unlike the page changes, it does not pause
    // current playback.
    mCompositeDisposable.dispose();
    mCompositeDisposable = new CompositeDisposable();
    resetRequestId();
    startExam();
  }

  /**
   * 手动提交
   */

  public void submitWithManual() {
    // Requires a selected choice in some single-select view model on the page; the submit and the
    // page advance then run on the single executor thread.
    if (!isChooseAnswer()) {
      ToastUtils.showCenterToast("请先选择答案");
      return;
    }
    // 1. 停止播放
    stopCurrentAudio();
    mExecutorService.execute(() -> {
      // 2 . 提交
      List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
      // The page's last item is treated as the one answered; on a page of 4 items, index 3 is
      // submitted.
      int fakeIsAudio0 = currentPaperList.size() - 1;
      TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean = currentPaperList.get(fakeIsAudio0);
      submitWithQueueCompat(false, paperPageListBean);
      // 3. 下一页，最后一页则交卷（与自动流程的 performNextPaper 相同）
      performNextPaper(paperPageListBean);
    });
  }

  /**
   * True only when at least one choice is selected in any SSTypeQuestionSelectEntity; a page
   * without such entities, or one never drawn, gives false.
   */
  private boolean isChooseAnswer() {
    if (lists != null) {
      for (Object o : lists) {
        if (o instanceof SSTypeQuestionSelectEntity) {
          for (ChoiceItemEntity choiceItem : ((SSTypeQuestionSelectEntity) o).mChoiceEntities.choiceItems) {
            if (choiceItem.isSelect) {
              return true;
            }
          }
        }
      }
      return false;
    }
    return false;
  }

  /**
   * 停止播放当前音频
   */

  public void stopCurrentAudio() {
    if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
      ijkAudioRecorder.stopWithEndCallBack();
    }
  }

  /**
   * Returns the current page's item list as stored.
   */
  private List<TestPaperV1Entity.DataBean.PaperPageListBean> getFilterDisplayList() {
    return mPaperPageList.get(mCurrentPaper);
  }

  /**
   * 云测评
   *
   * @param isAudio           是否为录音题
   * @param paperPageListBean 题目实体
   */
  private void submitWithQueueCompat(boolean isAudio, TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    // Non-audio answers are screenshotted first. An empty queue then means a direct, blocking
    // submit; a non-empty queue means this answer is appended as a task, and the audio wait is
    // released at once.
    if (isAttached()) {
      if (!isAudio) {
        // 截屏
        String shotScreenPath = mShotScreenPicPath + System.currentTimeMillis() + ".jpg";
        ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), shotScreenPath);
      }

      if (mEvalHelper.isEmptyQueue()) {
        doSubmitQuestionsWithPaper(isAudio, paperPageListBean);
      } else {

        boolean isLastPaper = isLastPaper(paperPageListBean);
        List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
        // The view reads answers from index fakeIsAudio0 to fakeIsAudio0Index. A type "3" item
        // uses its own index for both. Any other item at 1, with the next answerable item at 3,
        // gives 1 to 3, and a non-audio answer widens that to 0 to 3.
        int fakeIsAudio0Index = currentPaperList.indexOf(paperPageListBean);
        if (fakeIsAudio0Index == -1) {
          return;
        }
        int nextQuestionIndex = getNextQuestionIndex(paperPageListBean);
        int fakeIsAudio0 = fakeIsAudio0Index;
        if (isCurrentQuestion(paperPageListBean)) {
          if (fakeIsAudio0Index >= currentPaperList.size()) {
            fakeIsAudio0--;
          }
        } else {
          fakeIsAudio0 = fakeIsAudio0Index;
          fakeIsAudio0Index = nextQuestionIndex;
        }
        if (!isAudio) {
          fakeIsAudio0 = 0;
        }
        if (isAttached()) {
          Map<String, String> requestBodyServer = mUiOption.getAnswerOfQuestion(fakeIsAudio0, fakeIsAudio0Index);
          // completed is "1" only for the item isLastPaper accepts and "-1" otherwise.
          String completed = isLastPaper(paperPageListBean) ? "1" : "-1";
          EvalHelper.EvalParamsEntity evalParamsEntity = EvalHelper.EvalParamsEntity.createSubmitTask(requestBodyServer,
              String.valueOf(mCurrentTime),
              completed,
              mTaskId,
              mResultId,
              mCurrentRequestId,
              mCurrentConnectId,
              mCurrentRecordId);
          evalParamsEntity.setLastQuestion(isLastPaper);
          // The queued task carries the current ids, which may be empty; releasing the audio latch
          // lets the worker go on without waiting for the upload.
          mEvalHelper.addEvalRunnable(evalParamsEntity);
          releaseAudioLatch();
        }
      }
    }
  }

  /**
   * 提交问题
   *
   * @param isAudio           是否为录音题
   * @param paperPageListBean 题目实体
   */
  private void doSubmitQuestionsWithPaper(boolean isAudio, TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {

    // A direct submit that blocks the calling thread until the server answers. On success the
    // inputs are locked and the ids cleared. On any error other than code 3001, the same answer is
    // queued in EvalHelper for another try, so the worker still moves on.
    if (isAttached()) {
      List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
      int fakeIsAudio0Index = currentPaperList.indexOf(paperPageListBean);
      if (fakeIsAudio0Index == -1) {
        return;
      }

      int nextQuestionIndex = getNextQuestionIndex(paperPageListBean);
      int fakeIsAudio0 = fakeIsAudio0Index;
      if (isCurrentQuestion(paperPageListBean)) {
        if (fakeIsAudio0Index >= currentPaperList.size()) {
          fakeIsAudio0--;
        }
      } else {
        fakeIsAudio0 = fakeIsAudio0Index;
        fakeIsAudio0Index = nextQuestionIndex;
      }
      if (!isAudio) {
        fakeIsAudio0 = 0;
      }
      Map<String, String> requestBody = mUiOption.getAnswerOfQuestion(fakeIsAudio0, fakeIsAudio0Index);
      mUiOption.drawUIPaperSubmitting();
      String completed = isLastPaper(paperPageListBean) ? "1" : "-1";
      String time = String.valueOf(mCurrentTime);
      String requestId = mCurrentRequestId;
      String recordId = mCurrentRecordId;
      String connectionId = mCurrentConnectId;
      Log.e(TAG,
          "doSubmitQuestionsWithPaper: requestId "
              + requestId
              + "  recordId "
              + recordId
              + "  connectionId  "
              + connectionId
              + " TaskId"
              + mTaskId
              + " "
              + requestBody.toString());
      Map<String, String> requestBodyServer = new HashMap<>();
      requestBodyServer.put("access-token", AppConfig.getInstance().getAccessToken());
      requestBodyServer.put("task_id", mTaskId);
      requestBodyServer.put("time", time);
      requestBodyServer.put("completed", completed);
      requestBodyServer.put("request_id", requestId);
      requestBodyServer.put("record_id", recordId);
      requestBodyServer.put("connection_id", connectionId);
      requestBodyServer.put("result_id", mResultId);
      // app_memo is sent only with the final submit and only when a last sync time exists.
      String lastSyncTime = AppConfig.getInstance().getLastSyncTime();
      if (!TextUtils.isEmpty(lastSyncTime)) {
        if (TextUtils.equals("1", completed)) {
          requestBodyServer.put("app_memo", lastSyncTime);
        }
      }
      // 等待提交任务成功
      CountDownLatchWithTag countDownLatch = new CountDownLatchWithTag(1);
      int finalFakeIsAudio0 = fakeIsAudio0;
      int finalFakeIsAudio0Index = fakeIsAudio0Index;
      String finalCompleted = completed;
      Api.instance()
          .getMockExamService()
          .startTestTask(requestBodyServer, requestBody)
          .subscribe(new XSObserver<BaseEntity<String>>() {
            @Override
            public void onNext(BaseEntity<String> baseEntity) {
              if (isAttached()) {
                mUiOption.disableEdit(finalFakeIsAudio0, finalFakeIsAudio0Index);
                boolean flag = isLastPaper(paperPageListBean);
                if (!flag) {
                  mUiOption.drawUIPaperSubmitCompleted();
                }
                // 本次云测评成功， 重置requestId
                resetRequestId();
                countDownLatch.countDown();
                releaseAudioLatch();
              }
            }

            @Override
            public void onError(Throwable e) {
              Log.e(TAG, "doSubmitQuestionsWithPaper: " + e.getMessage());
              if (isAttached()) {
                if (e instanceof XSServerException) {
                  int code = ((XSServerException) e).code;
                  // Code 3001 shows the deleted-work dialog and releases only this wait; the audio
                  // latch is left as it is.
                  if (code == 3001) {
                    mUiOption.showWorkDeleteDialog();
                    countDownLatch.countDown();
                    return;
                  }
                }
                mUiOption.disableEdit(finalFakeIsAudio0, finalFakeIsAudio0Index);
                boolean lastQuestion = isLastPaper(paperPageListBean);
                // The queued task reuses the body, time and completed values already sent, but
                // takes the ids from the fields as they are now, before resetRequestId below
                // clears them.
                EvalHelper.EvalParamsEntity evalParamsEntity = EvalHelper.EvalParamsEntity.createSubmitTask(requestBody,
                    time,
                    finalCompleted,
                    mTaskId,
                    mResultId,
                    mCurrentRequestId,
                    mCurrentConnectId,
                    mCurrentRecordId);
                evalParamsEntity.setLastQuestion(lastQuestion);
                mEvalHelper.addEvalRunnable(evalParamsEntity);
                if (!lastQuestion) {
                  mUiOption.drawUIPaperSubmitCompleted();
                }
                // 本次云测评失败，重置requestId
                resetRequestId();
                countDownLatch.countDown();
                releaseAudioLatch();
              }
            }
          });
      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      Log.e(TAG, "doSubmitQuestionsWithPaper: over");
    }
  }

  /**
   * Returns the index of the first answerable item after this one, meaning its order_time names
   * "answer_time" or its answer_time is > 0; otherwise the page's last index. With answer times
   * [0, 0, 20, 0], index 0 gives 2 and index 2 gives 3.
   */
  private int getNextQuestionIndex(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
    int indexOf = currentPaperList.indexOf(bean);
    int nextIndex = indexOf + 1;

    int size = currentPaperList.size();

    if (nextIndex < size) {
      for (int i = nextIndex; i < size; i++) {
        TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBeanTemp = currentPaperList.get(i);
        List<String> order_time = paperPageListBeanTemp.getOrder_time();
        if (ListUtils.isNotEmpty(order_time)) {
          int tempIndexQuestionIndex = -1;
          for (String time : order_time) {
            if (TextUtils.equals(time, "answer_time")) {
              tempIndexQuestionIndex = i;
              break;
            }
          }
          if (tempIndexQuestionIndex != -1) {
            return tempIndexQuestionIndex;
          }
        } else {
          double answerTime = formatDoubleSafe(paperPageListBeanTemp.getAnswer_time());
          if (isMoreThanZero(answerTime)) {
            return i;
          }
        }
      }
    }
    // Reached only when no later item is answerable; it falls back to the last index, or to -1 for
    // an empty page.
    int tempIndexQuestionIndex = -1;
    if (tempIndexQuestionIndex == -1) {
      tempIndexQuestionIndex = size - 1;
    }
    return tempIndexQuestionIndex;
  }

  /**
   * Same type test as the "3" case in isQuestion; it selects the single-item answer range in the
   * submit paths.
   */
  private boolean isCurrentQuestion(TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    return TextUtils.equals(paperPageListBean.getStitle_type(), "3");
  }

  /**
   * Counts down once and drops the latch, so repeated calls, for example from both a submit
   * callback and deAttach, have no further effect.
   */
  private void releaseAudioLatch() {
    if (mCountDownLatch2 != null && mCountDownLatch2.getCount() > 0) {
      mCountDownLatch2.countDown();
      mCountDownLatch2 = null;
    }
  }

  /**
   * Redoes the last audio answer on the executor thread. If the page has at most one audio "3"
   * item, or the saved item is the page's first type "3" item, the whole page stream reruns;
   * otherwise only that item's steps run again, directly on the executor thread.
   */
  public void againtAnswer() {
    stopCurrentAudio();
    mExecutorService.execute(() -> {
      notifyHideSubmitUI();
      if (tempStorageBean != null) {
        if (isJustOneAudio() || isFirstAudioOfMultipleOnPager()) {
          doStartExamRx(mCurrentPaper);
        } else {
          if (ListUtils.isNotEmpty(tempStorageBean.getOrder_time())) {
            examWithOrderTime(tempStorageBean);
          } else {
            examWithNoOrderTime(tempStorageBean);
          }
        }
      }
    });
  }

  /**
   * Becomes false as soon as two type "3" items with is_audio 1 are found; a page with none or one
   * gives true.
   */
  private boolean isJustOneAudio() {
    boolean justOne = true;
    List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPageListBeans = mPaperPageList.get(mCurrentPaper);
    int audioCount = 0;
    for (TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean : paperPageListBeans) {
      boolean type0 = TextUtils.equals("3", paperPageListBean.getStitle_type());
      if (type0) {
        boolean audio = isAudio(paperPageListBean.getIs_audio());
        if (audio) {
          audioCount++;
        }
        if (audioCount >= 2) {
          justOne = false;
          break;
        }
      }
    }
    return justOne;
  }

  /**
   * Compares the saved item's id with the id of the page's first type "3" item, whether or not
   * that item is audio.
   */
  private boolean isFirstAudioOfMultipleOnPager() {
    List<TestPaperV1Entity.DataBean.PaperPageListBean> paperPageListBeans = mPaperPageList.get(mCurrentPaper);
    String firstAudioOfMultipleOnPagerId = "";
    for (TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean : paperPageListBeans) {
      boolean type0 = TextUtils.equals("3", paperPageListBean.getStitle_type());
      if (type0) {
        firstAudioOfMultipleOnPagerId = paperPageListBean.getId();
        break;
      }
    }
    return tempStorageBean != null ? TextUtils.equals(firstAudioOfMultipleOnPagerId, tempStorageBean.getId()) : false;
  }

  /**
   * The can-stop submit. On the executor thread it hides the buttons, hands the saved WAV to the
   * engine, waits for its result and submits; those submit paths also free the worker waiting in
   * awaitThreadWithAudio.
   */
  public void submitWithEval() {
    stopCurrentAudio();
    mExecutorService.execute(() -> {
      notifyHideSubmitUI();
      if (tempStorageBean != null) {
        doStartRecordAudio(tempStorageBean, false);
        waitResultAndSubmitAnswer(tempStorageBean);
      }
    });
  }

  /**
   * 开始录制音频 并 调用引擎执行对答案
   */
  private boolean doStartRecordAudio(TestPaperV1Entity.DataBean.PaperPageListBean bean, boolean isAudio) {
    // 获取当前回答 题目实体 ,这里可能有多个回答
    List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
    // 获取当前回答的index
    int indexOf = currentPaperList.indexOf(bean);

    // Searches from this item forward for the first type "3" item, which supplies the engine
    // parameters, so a type "3" item picks itself. isIndexValid guards index -1 when the item is
    // not on the page.
    int size = currentPaperList.size();

    TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean = null;
    for (int i = indexOf; i < size; i++) {
      // 这里是没发现当前 回答的index和是否有效
      if (ListUtils.isIndexValid(currentPaperList, i)) {
        TestPaperV1Entity.DataBean.PaperPageListBean tempBean = currentPaperList.get(i);
        if (TextUtils.equals(tempBean.getStitle_type(), "3")) {
          // 判断是否为问题 ,即是否回答
          paperPageListBean = tempBean;
          break;
        }
      }
    }

    // 当前没有回答
    if (paperPageListBean == null) {
      return false;
    }
    Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + paperPageListBean.getId());
    // 参数
    JSONObject paramsObj =
        SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), paperPageListBean);
    String studentId = UserInfoManager.getInstance().getStudentId();
    // An empty student id returns false before the engine starts, which lets notifyAnswerTime
    // fetch the id and retry.
    if (TextUtils.isEmpty(studentId)) {
      return false;
    } else {
      // true starts a live engine recording; false hands the engine the last WAV path recorded by
      // WavRecordUtil.
      if (isAudio) {
        // 开始录音
        mTpEngineManager.startRecordForConfig(paramsObj);
      } else {
        // 开始录音
        mTpEngineManager.startWithPcmRecordForConfig(paramsObj, WavRecordUtil.getInstance().getLastRecordPath());
      }
      return true;
    }
  }

  @Override
  public void onEnd(int code, String msg) {
    // Only non-zero codes are handled here. The code and message go on the latch and release the
    // waiting worker, which finds the ids empty and queues the recording; code 0 is left to
    // onResult.
    if (code != 0) {
      Log.e(TAG, "onEnd() called with: code = [" + code + "], msg = [" + msg + "]");
      if (isAttached()) {
        mCountDownLatch.code = code;
        mCountDownLatch.tag = msg;
        mCountDownLatch.countDown();
      }
    }
  }

  @Override
  public void onResult(JSONObject result) {
    Log.w(TAG, "onResult 评测成功：" + result);
    if (isAttached()) {
      // Clears the old ids, then reads request_id from params.request, connect_id from params.app
      // and recordId from the top level; optString leaves any missing value as an empty string.
      resetRequestId();

      JSONObject params = result.optJSONObject("params");
      if (params != null) {
        JSONObject request = params.optJSONObject("request");
        if (request != null) {
          mCurrentRequestId = request.optString("request_id");
        }
        JSONObject app = params.optJSONObject("app");
        if (app != null) {
          mCurrentConnectId = app.optString("connect_id");
        }
      }

      mCurrentRecordId = result.optString("recordId");

      // Code 0 and the count-down let waitResultAndSubmitAnswer submit directly with the ids just
      // read.
      mCountDownLatch.code = 0;
      mCountDownLatch.countDown();
    }
  }

  /**
   * 等待引擎结果 提交题目
   *
   * @param bean bean
   */
  private void waitResultAndSubmitAnswer(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    // A code of -1 means no engine callback has arrived yet, so the worker waits up to 6 seconds;
    // a code that is already set skips the wait.
    if (mCountDownLatch.code == -1) {
      if (isAttached()) {
        // 定义一个UI提示在等待结果
        notifyAudioEvaluating();
        // 对答案 这里等待引擎回调结果 6S
        try {
          // A timeout falls through exactly like a result; the three ids then decide which path is
          // taken.
          mCountDownLatch.await(6, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // 结果可能是超时出来的 。。。。UI界面已经恢复 判断
        if (isAttached()) {
          notifyAudioEvaluateComplete();
        } else {
          return;
        }
      } else {
        return;
      }
    }
    // With all three ids present, the answer goes through submitWithQueueCompat with isAudio true;
    // otherwise the recording itself is queued for cloud evaluation.
    if (!TextUtils.isEmpty(mCurrentRequestId) &&
        !TextUtils.isEmpty(mCurrentRecordId) &&
        !TextUtils.isEmpty(mCurrentConnectId)) {
      // 提交
      submitWithQueueCompat(true, bean);
    } else {
      if (isAttached()) {
        // 提交task
        // 1. 读取参数
        JSONObject paramsObj = getEvalParams(bean);
        List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
        // 题目的index
        int fakeIsAudio0Index = currentPaperList.indexOf(bean);
        if (fakeIsAudio0Index == -1) {
          return;
        }
        int nextQuestionIndex = getNextQuestionIndex(bean);
        int fakeIsAudio0 = fakeIsAudio0Index;
        if (isCurrentQuestion(bean)) {
          if (fakeIsAudio0Index >= currentPaperList.size()) {
            fakeIsAudio0--;
          }
        } else {
          fakeIsAudio0 = fakeIsAudio0Index;
          fakeIsAudio0Index = nextQuestionIndex;
        }
        Map<String, String> requestBodyServer = mUiOption.getAnswerOfQuestion(fakeIsAudio0, fakeIsAudio0Index);
        String completed = isLastPaper(bean) ? "1" : "-1";
        String time = String.valueOf(mCurrentTime);
        boolean isLastQuestion = isLastPaper(bean);
        // The file is the local WAV in can-stop mode and the engine's last audio path otherwise.
        EvalHelper.EvalParamsEntity evalParamsEntity = EvalHelper.EvalParamsEntity.create(paramsObj,
            isCanStop() ? WavRecordUtil.getInstance().getLastRecordPath() : mTpEngineManager.getLastAudioPath(),
            requestBodyServer,
            time,
            completed,
            mTaskId,
            mResultId);
        evalParamsEntity.setLastQuestion(isLastQuestion);
        mEvalHelper.addEvalRunnable(evalParamsEntity);
      }
      // Released even when the view is detached, so the worker waiting in awaitThreadWithAudio can
      // finish.
      releaseAudioLatch();
    }
  }

  /**
   * 获取云测评参数
   *
   * @return 参数
   */
  private JSONObject getEvalParams(TestPaperV1Entity.DataBean.PaperPageListBean currentBean) {
    // Same forward search as doStartRecordAudio, but when no type "3" item follows, the given item
    // supplies the parameters.
    List<TestPaperV1Entity.DataBean.PaperPageListBean> currentPaperList = getFilterDisplayList();
    // 这里是没发现当前 回答的index
    int indexOf = currentPaperList.indexOf(currentBean);

    int size = currentPaperList.size();

    TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean = null;
    for (int i = indexOf; i < size; i++) {
      TestPaperV1Entity.DataBean.PaperPageListBean tempBean = currentPaperList.get(i);
      if (TextUtils.equals(tempBean.getStitle_type(), "3")) {
        // 判断是否为问题 ,即是否回答
        paperPageListBean = tempBean;
        break;
      }
    }

    if (paperPageListBean == null) {
      paperPageListBean = currentBean;
    }
    Log.e(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + paperPageListBean.getId());
    // 参数
    return SSoundUtils.galneRexRequestParams1(mTaskId, mPaperDetailData.getId(), paperPageListBean);
  }

  public void playCustomRecord(AudioStateCallback callback) {
    // Replays the last local WAV on the executor thread; the given callback receives the player
    // events.
    mExecutorService.execute(() -> doPlayAudioByUrlWithNoScroll(WavRecordUtil.getInstance().getLastRecordPath(), callback));
  }

  public void doPlayAudioByUrlWithNoScroll(String url, AudioStateCallback callback) {
    LogUtils.error("doPlayAudioByUrlWithNoScroll: " + url);
    // Plays without blocking. If a file with the same name exists in the download folder, it is
    // played instead of the URL; any failure in that lookup keeps the URL. The callback is
    // registered as given and is not unregistered here.
    if (!TextUtils.isEmpty(url)) {
      try {
        String[] split = url.split("/");
        String name = split[split.length - 1];
        String filePath = CachePaths.getMockExamDownloadDir(AppConfig.getInstance().getApplication()) + name;
        if (FileUtil.isExisted(filePath)) {
          url = filePath;
        }

      } catch (Exception e) {
      }
      LogUtils.error("doPlayAudioByUrlWithNoScroll play: " + url);
      ijkAudioRecorder = IJKAudioRecorder.getInstance();
      ijkAudioRecorder.regist(callback);
      ijkAudioRecorder.onPlay(true, url);
    }
  }

  /**
   * The delegates' voice buttons: the listener runs when the clip ends, also when it fails.
   */
  public void doPlayAudioByUrlWithNoScroll(String url, final MediaPlayer.OnCompletionListener listener) {
    doPlayAudioByUrlWithNoScroll(url, new AudioStateCallback() {
      @Override
      public void audioPlayComplete() {
        // Both completion and error call onCompletion with a null player on the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> listener.onCompletion(null));
      }

      @Override
      public void audioPlayError() {
        UIThreadUtil.ensureRunOnMainThread(() -> listener.onCompletion(null));
      }

      @Override
      public void audioUrlDuration(long duration) {

      }
    });
  }

  public boolean isPlaying() {
    return ijkAudioRecorder != null ? ijkAudioRecorder.isPlaying() : false;
  }

  /**
   * True while EvalHelper still holds unsent tasks.
   */
  public boolean hasEvalTask() {
    return !mEvalHelper.isEmptyQueue();
  }

  private void cancelRecordEngineManager() {
    if (mTpEngineManager != null) {
      mTpEngineManager.cancelRecord();
    }
  }

  public void deAttach() {
    // Setting the view to null first makes the workers skip UI work. Both latches are then
    // released so blocked workers can run out, playback and streams stop, and the engine is
    // deleted. The shared queue is destroyed unless the current page is the last one.
    mUiOption = null;
    releaseAudioLatch();
    releaseVideoLatch();
    stop();
    stopExam();
    deleteRecordEngineManager();
    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000110));
    if ((mCurrentPaper + 1) != mPaperSize) {
      mEvalHelper.destroy();
    }
  }

  public void releaseVideoLatch() {
    if (mCountDownLatch3 != null && mCountDownLatch3.getCount() > 0) {
      mCountDownLatch3.countDown();
      mCountDownLatch3 = null;
    }
  }

  public void stop() {
    stopCurrentAudio();
    stopCurrentVideo();
  }

  public void stopCurrentVideo() {
    // Video release always runs on the main thread, whichever thread calls it.
    UIThreadUtil.ensureRunOnMainThread(() -> {
      c_2.releaseAllVideos();
    });
  }

  public void stopExam() {
    // Also stops the countdown; nothing in this class restarts it.
    mCompositeDisposable.dispose();
    mTimeDisposable.dispose();
  }

  private void deleteRecordEngineManager() {
    if (mTpEngineManager != null) {
      mTpEngineManager.deleteEngine();
    }
  }

  @Override
  public void onComplete() {
    // 完成提交
    notifySubmitComplete();
  }

  @Override
  public void onQueueSizeChange(int size) {
    // 提交队列
    notifyEvalQueueSize(size);
  }

  /**
   * 上传失败 UI上方提示
   * 上传失败本地记录，
   *
   * @param uploadNum 失败次数
   */
  @Override
  public void onUploadNumChange(int uploadNum) {
    // Failures 1 and 2 show a banner with the count out of RE_UPLOAD_NUM. At 3 or more, the
    // pending tasks are saved for later upload and the network error dialog appears; with nothing
    // pending, the paper counts as submitted.
    if (uploadNum >= 1 && uploadNum < RE_UPLOAD_NUM) {
      notifySubmitMultipleFailed(uploadNum);
    } else if (uploadNum >= RE_UPLOAD_NUM) {
      List<EvalHelper.EvalParamsEntity> evalCollection = mEvalHelper.getEvalCollection();
      if (evalCollection != null && !evalCollection.isEmpty()) {

        // 本地存储任务
        MockReUploadHelper.getInstance(AppConfig.getInstance().getApplication())
            .saveMockData(mTaskId,
                mResultId,
                mExamName,
                mCreate,
                evalCollection);
        // 已存到本机，队列里的同一批任务就此丢下，免得下一份试卷开始时又提交一遍
        mEvalHelper.destroy();
        // 显示网络异常对话框
        notifyShowNetException();
      } else {
        notifySubmitComplete();
      }
    }
  }

  private void notifyUIDrawPaper(ArrayList<Object> lists) {
    if (isAttached()) {
      // The second argument tells the view whether this is the last page.
      mUiOption.drawOnePaperOnView(lists, mCurrentPaper == mPaperSize - 1);
    }
  }

  /**
   * 绘制 听提示
   */
  private void notifyUIListenTips() {
    if (isAttached()) {
      mUiOption.drawUIListenTips();
    }
  }

  /**
   * 绘制 听问题
   */
  private void notifyUIListenQuestion() {
    if (isAttached()) {
      mUiOption.drawUIListenQuestion();
    }
  }

  private void notifyUIWaitTime(double formatDoubleSafe) {
    if (isAttached()) {
      // 告诉UI 等待 formatDoubleSafe秒
      mUiOption.drawUIWaitTime(Math.ceil(formatDoubleSafe), isCanStop());
    }
  }

  private void notifyUINumPlayAudio(int num) {
    if (isAttached()) {
      mUiOption.drawMoreThanZeroPlay(num);
    }
  }

  private void notifyDrawRecordComplete() {
    if (isAttached()) {
      mUiOption.drawRecordComplete();
    }
  }

  public void notifySubmitComplete() {
    if (isAttached()) {
      mUiOption.drawUIPaperSubmitCompleted();
      mUiOption.drawUICompletePaper();
    }
  }

  public void notifyAudioEvaluating() {
    if (isAttached()) {
      mUiOption.drawUIAudioEvaluating();
    }
  }

  public void notifyAudioEvaluateComplete() {
    if (isAttached()) {
      mUiOption.drawUIAudioEvaluateComplete();
    }
  }

  private String getNativeCachePath() {
    return isAttached() ? mUiOption.getNativeCachePath() : "";
  }

  private void notifyUICurrentIndex(TestPaperV1Entity.DataBean.PaperPageListBean questionPaper) {
    // Highlights from the previous item to this one: index 3 gives 2 to 3 and index 0 gives 0 to
    // 0; items not on the page are ignored.
    int indexOf = getFilterDisplayList().indexOf(questionPaper);
    if (indexOf != -1 && isAttached()) {
      int fakeIndex = indexOf == 0 ? 0 : indexOf - 1;
      mUiOption.drawUICurrentReading(fakeIndex, indexOf);
    }
  }

  private void notifyShowNetException() {
    if (isAttached()) {
      mUiOption.drawUINetException();
    }
  }

  /**
   * 题目的任务队列
   *
   * @param size 题目数量
   */
  private void notifyEvalQueueSize(int size) {
    if (isAttached()) {
      int index = getSubmitCurrentPaper();
      mUiOption.updateEvalQueueSize(size, index, getPaperSize());
    }
  }

  public int getPaperSize() {
    return mPaperPageList.size();
  }

  private void notifySubmitMultipleFailed(int failedNum) {
    if (isAttached()) {
      mUiOption.showSubmitMultipleFailed(failedNum, RE_UPLOAD_NUM);
    }
  }

  public void notifyEvalQueueSubmitting() {
    if (isAttached()) {
      // 重新设置最大上传次数
      if (!AppConfig.getInstance().isShowGuide()) {
        // The upload retry limit is set back to RE_UPLOAD_NUM unless the guide is showing.
        mEvalHelper.setUploadLimitNum(RE_UPLOAD_NUM);
      }
      mUiOption.drawUIEvalQueueSubmitting(getSubmitCurrentPaper(), mSmallQuestionSize);
    }
  }

  private int getSubmitCurrentPaper() {
    int evalQueueSize = mEvalHelper.getEvalQueueSize();
    // Position of the next upload among all small questions: with 10 questions and 4 still queued,
    // the result is 10 - 4 + 1 = 7.
    int index = mSmallQuestionSize - evalQueueSize + 1;
    Log.e(TAG, "SubmitCurrentPaper: " + index);
    return index;
  }

  private void notifyUIHideJumpAudio() {
    if (isAttached()) {
      mUiOption.hideUICanJumpAudio();
    }
  }

  private void notifyUICanJumpAudio(String desc) {
    if (isAttached()) {
      mUiOption.showUICanJumpAudio(desc);
    }
  }

  public void notifyCanScrollable() {
    if (isAttached()) {
      mUiOption.makeCanScrollable();
    }
  }

  public void notifyUnScrollable() {
    if (isAttached()) {
      mUiOption.makeUnScrollable();
    }
  }

  /**
   * 展示 重新回答，提交题目，按钮
   */
  private void notifyShowSubmitUI() {
    if (isAttached()) {
      mUiOption.showSubmitUI();
    }
  }

  /**
   * 隐藏 重新回答，提交题目，按钮
   */
  private void notifyHideSubmitUI() {
    if (isAttached()) {
      mUiOption.hideSubmitUI();
    }
  }

  /**
   * 播放视频
   *
   * @param bean 实体
   */
  private void playVideo(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
    if (isAttached()) {
      // The view receives the item's index on the current page, or -1 if it is not there.
      int indexOf = getFilterDisplayList().indexOf(bean);
      mUiOption.playVideo(indexOf);
    }
  }
}

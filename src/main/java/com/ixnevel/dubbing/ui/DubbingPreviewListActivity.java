/*
 * Shows a finished dubbing: the original video plays muted while the shared AudioRecorder plays
 * the composed dubbing audio, and a list shows each subtitle's result under a header with the
 * average score. The send button starts a chain of callbacks: fetch the cloud storage list, then
 * an STS token, then build an OSS client and put the composed file. When the put succeeds, the
 * record is either saved to the server or submitted as homework. A 60-second timer started before
 * the put closes the loading dialog if nothing cancels it first. Leaving through onEventFinish
 * makes onDestroy post event 101 carrying isAgain.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.widget.dialog.DialogFactory;
import com.google.gson.Gson;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UpdateJsonEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.dubbing.adapter.DubbingPreviewListAdapter;
import com.ixnevel.dubbing.audio.AudioRecorder;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.player.PlayerListeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Opened through the ARouter path or through startActivity below; either way the intent must carry
 * a VideoDubbingEntity under FLAG_VIDEO_DUBBING, because onCreate reads it without a null check.
 */
@Route(path = "/dubbing/activity_dubbing_preview_list")
public class DubbingPreviewListActivity
    extends BaseActivity
    implements AudioStateCallback, DetailVideoView.VideoClickListener {
  public static final String FLAG_VIDEO_DUBBING =
      "DubbingPreviewListActivity" + ".videoDubbing";
  /**
   * Filled by the storage-list request; every later step (token type, endpoint, bucket, file key,
   * save params) reads only entry 0.
   */
  private List<CloudStorageEntity> mCloudStorageEntities;
  private CloudStorageTokenEntity mCloudStorageTokenEntity;
  private OSS mOss;
  private DubbingPreviewListAdapter mAdapter;
  private boolean isHomeWork;
  private Timer mDubbingTimer;
  private DubbingTimerTask mDubbingTimerTask;
  private RecyclerView mRecyclerView;
  private Button mSendAudio, btAgain;
  private DynaimcVideoView mVideoView;
  /**
   * True after the user resumes from the paused state, so the next player-prepared callback
   * resumes the recorder instead of restarting the audio from the beginning.
   */
  private boolean mIsVideoStop = false;
  /**
   * Average score computed in buildHeaderView; it is shown in the header and sent again as
   * "average" in both the OSS callback params and the save request.
   */
  private float mOverall = 0;
  /**
   * mUUID and mDate are created lazily once and then cached, so aliyunFileKey and fileKey build
   * the same object path each time they are called in one activity instance.
   */
  private String mUUID = "";
  private String mDate = "";
  private UserInfoSettingEntity mUserInfo;
  private static final String TAG = "DubbingPreviewList";
  /**
   * Set only by onEventFinish; onDestroy posts event 101 only when this is true, so leaving
   * through the homework back dialog posts no 101 event.
   */
  private boolean mIsEventFinish = false;

  private AudioRecorder mAudioRecorder;


  /**
   * Packs the entity as a parcelable extra; onCreate reads it back with getParcelableExtra.
   */
  public static void startActivity(Activity activity, VideoDubbingEntity entity) {
    Intent intent = new Intent(activity, DubbingPreviewListActivity.class);
    intent.putExtra(FLAG_VIDEO_DUBBING, entity);
    activity.startActivity(intent);
  }

  VideoDubbingEntity mVideoDubbingEntity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mVideoDubbingEntity = (VideoDubbingEntity) getIntent().getParcelableExtra(
        FLAG_VIDEO_DUBBING);
    // isHomeWork decides whether the redo button is visible and, after upload, whether the result
    // goes to saveDubbingToWork or sendDubbingSave.
    isHomeWork = mVideoDubbingEntity.isHomeWork;
    setContentView(com.ixnevel.res.R.layout.ssound_activity_dubbing_preview_list);
    StatusBarUtil.setStatusBarMode(getWindow(), true);
    mRecyclerView = getLinearLayoutRecyclerView(1, false);
    // The adapter gets the subtitle list itself, which buildHeaderView and sendDubbingSave also
    // read.
    mAdapter = new DubbingPreviewListAdapter(this, mVideoDubbingEntity.videoSubtitleList);
    mRecyclerView.setAdapter(mAdapter);
    mVideoView = (DynaimcVideoView) findViewById(com.ixnevel.res.R.id.video_view);
    mVideoView.setOnVideoClickListener(this);
    mVideoView.setCoverImageView(mVideoDubbingEntity.imgpath);
    // Sizes the video view to a 16:9 height based on the screen width.
    ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
    mSendAudio = (Button) findViewById(com.ixnevel.res.R.id.send_audio);
    btAgain = (Button) findViewById(com.ixnevel.res.R.id.btAgain);
    btAgain.setVisibility(isHomeWork ? View.VISIBLE : View.GONE);
    // AudioRecorder is taken from getInstance, so this activity registers itself as a callback and
    // must remove itself in onDestroy.
    mAudioRecorder = AudioRecorder.getInstance();
    // The header must be built after mAdapter exists, because it is added as the adapter's header
    // view.
    buildHeaderView();
    setListener();
    // Runs last so the prepared listener set in setListener is already in place when playback
    // starts.
    buildVideoView();
  }

  /**
   * Plays the original video (saveOrgPath); the dubbing audio is played separately by the recorder
   * once the player is prepared. Also called from onRestart to start over.
   */
  private void buildVideoView() {
    DefinitionEntity definitionEntity = new DefinitionEntity();
    // The DefinitionEntity carries a single entry, so the clarity label is just a one-space
    // placeholder.
    definitionEntity.clarity = " ";
    definitionEntity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
    mVideoView.setUp(definitionEntity, 0, "", null);
    mVideoView.startVideo();
  }


  /**
   * Called once from onCreate; the callback added here is removed in onDestroy.
   */
  public void setListener() {
    mAudioRecorder.addAudioStateCallback(this);
    btAgain.setOnClickListener(view -> {
          DialogFactory.createFailedDialog(this)
              .setTitle("是否重新开始配音")
              .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      // isAgain must be set before onEventFinish, because onDestroy sends its
                      // value with event 101.
                      isAgain = true;
                      onEventFinish();
                    }
                  }
              )
              .setPositiveText(R.string.ssound_txt_dialog_common_ok)
              .setNegativeListener((dialog, which) -> {
                dialog.dismiss();
              })
              .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
              .create()
              .show();
        }
    );
    // Forwards every video seek to the recorder so the dubbed audio stays at the same position as
    // the picture.
    mVideoView.setVideoPlayerSeekToCallback(position -> {
      if (mAudioRecorder == null) {
        return;
      }
      mAudioRecorder.seekTo(position);
    });

    // Shows the loading dialog before the first request; each failure branch in the chain closes
    // it again.
    mSendAudio.setOnClickListener(view -> {
      DialogUtilsV1.showLoadingDialog(this, "正在上传请稍后...");
      getCloudStorageList();
    });
    //播放器准备回调
    mVideoView.setOnPreparedListener(() -> {
      if (mIsVideoStop) {
        mAudioRecorder.resume();//回复播放
      } else {  //重头播放
        // On a fresh start the video player is muted, so only the composed audio from the recorder
        // is heard.
        MediaManager.instance().mediaPlayer.setVolume(0, 0);
        mAudioRecorder.playAudio(true, mVideoDubbingEntity.saveComposePath);
      }
    });

    // Clearing the flag makes the next prepare (for example a replay) start the audio from the
    // beginning again.
    mVideoView.setOnCompletionListener(() -> {
      mIsVideoStop = false;
    });

  }

  @Override
  public void onLoadMoreRequested() {
    super.onLoadMoreRequested();
  }

  @Override
  protected boolean isStateColor() {
    return false;
  }

  /**
   * Only subtitles with isEvaluation add to the sum, but the sum is divided by the size of the
   * whole list, so unevaluated lines count as zero. Example: scores 90 and 80 evaluated plus one
   * unevaluated line give 170 / 3, about 56.7, which gets the red badge.
   */
  private void buildHeaderView() {
    View headerView = LayoutInflater.from(this)
        .inflate(com.ixnevel.res.R.layout.ssound_header_dubbing_preview_list, null);
    TextView overall = (TextView) headerView.findViewById(com.ixnevel.res.R.id.overall);
    mOverall = 0;
    List<VideoLetterEntity> mSubtitleEntities = mVideoDubbingEntity.videoSubtitleList;
    int len = mSubtitleEntities.size();
    for (int i = 0; i < len; i++) {
      if (mSubtitleEntities.get(i).isEvaluation) {
        mOverall = mOverall + XSNumberFormatUtils
            .stringFormatFloat(mSubtitleEntities.get(i).overall);
      }
    }
    mOverall = XSNumberFormatUtils
        .stringFormatFloat(String.valueOf(mOverall / mSubtitleEntities.size()));
    int scoreBgId;
    // Badge colour thresholds: 85 and above green, 60 up to 85 blue, below 60 red.
    if (mOverall >= 85) {
      scoreBgId = com.ixnevel.res.R.drawable.ssound_ic_score_video_green;
    } else if (mOverall >= 60) {
      scoreBgId = com.ixnevel.res.R.drawable.ssound_ic_score_video_blue;
    } else {
      scoreBgId = com.ixnevel.res.R.drawable.ssound_ic_score_video_red;
    }
    overall.setBackgroundResource(scoreBgId);
    overall.setText(String.valueOf(mOverall));
    mAdapter.addHeaderView(headerView);
  }

  @Override
  protected View initSkinView() {
    return null;
  }

  /**
   * These recorder callbacks are required by AudioStateCallback; no action is taken for
   * completion, duration or errors.
   */
  @Override
  public void audioPlayComplete() {

  }

  @Override
  public void audioUrlDuration(long duration) {

  }

  @Override
  public void audioPlayError() {

  }

  /**
   * Returning to the activity resets the pause flag and rebuilds the player, so video and audio
   * both start again from the beginning.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    mIsVideoStop = false;
    buildVideoView();
  }


  /**
   * Stops recorder playback, unregisters from the shared recorder, stops any pending upload
   * timeout and releases the players before the optional event post.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mAudioRecorder != null) {
      mAudioRecorder.playAudio(false, null);
      mAudioRecorder.removeAudioStateCallback(this);
    }

    cancelDubbingTimer();

    PlayerListeners.releaseAllVideos();

    // Only exits through onEventFinish (back key, non-homework back button, redo) post event 101;
    // isAgain tells listeners whether the redo button was used.
    if (mIsEventFinish) {
      EventBusManager.getInstance()
          .post(
              new EventBusManager.MessageEvent(101,
                  isAgain)
          );
    }
  }

  public void measureAverage() {
  }

  /**
   * First step of the upload chain; on success it stores the list and moves on to the token
   * request, on failure it shows the message and closes the loading dialog.
   */
  private void getCloudStorageList() {
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
      @Override
      public void onSuccessful(RequestTypeEnum type, List<CloudStorageEntity> data) {
        mCloudStorageEntities = data;
        getCloudStorageToken();
      }

      @Override
      public void onFailed(String msg) {
        ToastUtils.showShort(msg);
        DialogUtilsV1.closeLoadingDialog();
      }
    };
    // The user access token comes from AppConfig and is sent with each request in the chain.
    String token = AppConfig.getInstance().getAccessToken();
    requestUtil.getCloudStorageList(token);
  }

  /**
   * Second step: asks for temporary credentials for the cloud type of entry 0, then hands them to
   * initOSS.
   */
  private void getCloudStorageToken() {
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
      @Override
      public void onSuccessful(RequestTypeEnum type, CloudStorageTokenEntity data) {
        LogUtils.debug("getCloudStorageToken: received");
        mCloudStorageTokenEntity = data;
        initOSS(DubbingPreviewListActivity.this);
      }

      @Override
      public void onFailed(String msg) {
        LogUtils.debug("err getCloudStorageToken: " + msg);
        ToastUtils.showShort(msg);
        DialogUtilsV1.closeLoadingDialog();
      }
    };
    String token = AppConfig.getInstance().getAccessToken();
    // Needs mCloudStorageEntities already set by the list request, so this must only run from that
    // request's success callback.
    requestUtil.getCloudStorageToken(token, mCloudStorageEntities.get(0).cloudType);
  }

  /**
   * Final step for non-homework dubbing after the file is on OSS: sends the scores and storage
   * details. On success it posts events 100 and 102 and finishes; on failure it stops the timeout
   * and closes the dialog.
   */
  private void sendDubbingSave() {
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<String>() {
      @Override
      public void onSuccessful(RequestTypeEnum type, String data) {
        ToastUtils.showShort("上传成功");
        DialogUtilsV1.closeLoadingDialog();
        // No onEventFinish here, so mIsEventFinish stays false and onDestroy will not post event
        // 101 after a successful save.
        EventBusManager.getInstance()
            .post(new EventBusManager.MessageEvent(100));
        EventBusManager.getInstance()
            .post(new EventBusManager.MessageEvent(102));
        finish();
      }

      @Override
      public void onFailed(String msg) {
        ToastUtils.showShort("上传失败：" + msg);
        cancelDubbingTimer();
        DialogUtilsV1.closeLoadingDialog();
      }
    };
    // Each subtitle becomes one JSON object with its formatted score, subtitle id and raw test
    // result string; the whole list is serialised by Gson into dub_subtitle_score.
    List<VideoLetterEntity> mSubtitleEntities = mVideoDubbingEntity.videoSubtitleList;
    List<UpdateJsonEntity> mUpdateJsonEntities = new ArrayList<>();
    for (int i = 0; i < mSubtitleEntities.size(); i++) {
      VideoLetterEntity subtitleEntity = mSubtitleEntities.get(i);
      UpdateJsonEntity mUpdateJsonEntity = new UpdateJsonEntity();
      mUpdateJsonEntity.score =
          String.valueOf(XSNumberFormatUtils.stringFormatFloat(subtitleEntity.overall));
      mUpdateJsonEntity.vsubtitle_id = subtitleEntity.vsubtitleId;
      mUpdateJsonEntity.test_result = subtitleEntity.jsonString;
      mUpdateJsonEntities.add(mUpdateJsonEntity);
    }
    Gson gson = new Gson();
    String score = gson.toJson(mUpdateJsonEntities);
    // TreeMap keeps the request parameters ordered by key name.
    Map<String, String> params = new TreeMap<String, String>();
    String token = AppConfig.getInstance().getAccessToken();
    params.put("video_key", mVideoDubbingEntity.videoKey);
    params.put("average", String.valueOf(mOverall));
    params.put("app_id", AppConfig.getInstance().getAppId());
    // dub_file_key here is the full URL from fileKey, while the OSS callback params use the bare
    // object key from aliyunFileKey.
    params.put("dub_file_key", fileKey());
    params.put("dub_subtitle_score", score);
    params.put("cloud_type", mCloudStorageEntities.get(0).cloudType);
    params.put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
    params.put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
    params.put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
    params.put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");
    // app_memo is optional and added only when the last sync time is not empty.
    String app_memo = AppConfig.getInstance().getLastSyncTime();
    if (!TextUtils.isEmpty(app_memo)) {
      params.put("app_memo", app_memo);
    }
    requestUtil.sendDubbingSave(token, params);
  }


  /**
   * Object key inside the bucket, used as the PutObjectRequest key and as dub_file_key in its
   * callback params.
   */
  private String aliyunFileKey() {
    StringBuilder sb = new StringBuilder();
    setDubFileKey(sb);
    return sb.toString();
  }

  public String fileKey() {
    String delimiter = ".";
    String cloudStorageBucket = mCloudStorageEntities.get(0).cloudStorageBucket;
    String cloudEndpoint = mCloudStorageEntities.get(0).cloudEndpoint;
    StringBuilder sb = new StringBuilder();
    sb.append("http://");
    sb.append(cloudStorageBucket);
    sb.append(delimiter);
    sb.append(cloudEndpoint);
    sb.append("/");
    setDubFileKey(sb);
    return sb.toString();
  }

  /**
   * Builds appId/date/first two MD5 chars/next two MD5 chars/uuid + videoKey + ".mp3". If the hex
   * digest of videoKey starts with "ab12", the two middle segments are "ab" and "12"; if it is
   * empty, both segments are empty strings.
   */
  private void setDubFileKey(StringBuilder sb) {
    String symbol = "/";
    String appId = AppConfig.getInstance().getAppId();
    String path1 = "";
    String path2 = "";
    // Hashing videoKey spreads objects into two levels of directories that always stay the same
    // for the same video.
    String pathMD5 = MD5Tools.MD5(mVideoDubbingEntity.videoKey);
    if (!TextUtils.isEmpty(pathMD5)) {
      path1 = pathMD5.substring(0, 2);
      path2 = pathMD5.substring(2, 4);
    }
    // The cached UUID makes the file name unique per activity instance, yet the same across the
    // repeated key builds within one upload.
    String path3 = getUUID() + mVideoDubbingEntity.videoKey + ".mp3";
    sb.append(appId);
    sb.append(symbol);
    sb.append(getDate());
    sb.append(symbol);
    sb.append(path1);
    sb.append(symbol);
    sb.append(path2);
    sb.append(symbol);
    sb.append(path3);
  }

  /**
   * Generated on first use and then reused, which keeps aliyunFileKey and fileKey consistent.
   */
  private String getUUID() {
    if (TextUtils.isEmpty(mUUID)) {
      mUUID = UUID.randomUUID().toString();
    }
    return mUUID;
  }


  private String getDate() {
    if ("".equals(mDate) || mDate == null) {
      Date date = new Date();
      // The "yyyy-MM/dd" pattern contains a slash, so the date adds two path segments: year-month,
      // then day.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd");
      mDate = sdf.format(date);
    }
    return mDate;
  }

  // 获取OSS实例
  public void initOSS(Context context) {
    // Starts the timeout before the put, then builds a new OSSClient for entry 0's endpoint from
    // the STS access key, secret and security token, and immediately uploads.
    startDubbingTimer();
    OSSStsTokenCredentialProvider mOSSStsTokenCredentialProvider =
        new OSSStsTokenCredentialProvider(mCloudStorageTokenEntity.credentials.accessKeyId,
            mCloudStorageTokenEntity.credentials.accessKeySecret,
            mCloudStorageTokenEntity.credentials.securityToken);
    mOss = new OSSClient(context, mCloudStorageEntities.get(0).cloudEndpoint,
        mOSSStsTokenCredentialProvider);
    upload();

  }


  /**
   * Puts the composed audio file (saveComposePath) into entry 0's bucket under aliyunFileKey, with
   * callback parameters attached to the request.
   */
  public void upload() {
    PutObjectRequest put = new PutObjectRequest(mCloudStorageEntities.get(0).cloudStorageBucket,
        aliyunFileKey(), mVideoDubbingEntity.saveComposePath);
    // Inside this double-brace initializer, put refers to the HashMap's own put method, not to the
    // request variable of the same name.
    put.setCallbackParam(new HashMap<String, String>() {
      {
        put("access_token", AppConfig.getInstance().getAccessToken());
        put("video_key", mVideoDubbingEntity.videoKey);
        put("average", String.valueOf(mOverall));
        put("app_id", AppConfig.getInstance().getAppId());
        put("dub_file_key", aliyunFileKey());
        put("dub_subtitle_score", "pingce");
        put("cloud_type", mCloudStorageEntities.get(0).cloudType);
        put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
        put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
        put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
        put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");
      }
    });
    //异步上传时可以设置进度回调
    put.setProgressCallback((request, currentSize, totalSize) ->
        LogUtils.debug("currentSize: " + currentSize + " totalSize: " + totalSize));
    // The put runs asynchronously; success continues the chain, failure logs the client or service
    // details, shows a toast, stops the timeout and closes the dialog.
    mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        LogUtils.debug("数据上传阿里服务器成功");
        // Homework goes through WorkSubmitHelper; other dubbing is saved with sendDubbingSave.
        if (isHomeWork) {
          saveDubbingToWork();
        } else {
          sendDubbingSave();
        }
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException,
                            ServiceException serviceException) {
        if (clientException != null) {
          // 本地异常如网络异常等
          clientException.printStackTrace();
        }
        if (serviceException != null) {
          // 服务异常
          LogUtils.debug(serviceException.getErrorCode());
          LogUtils.debug(serviceException.getRequestId());
          LogUtils.debug(serviceException.getHostId());
          LogUtils.debug(serviceException.getRawMessage());
        }
        // Only service errors add a message to the toast; a client-side error shows the prefix
        // alone.
        ToastUtils.showShort("上传失败："
            + (serviceException != null ? serviceException.getRawMessage() : ""));
        cancelDubbingTimer();
        DialogUtilsV1.closeLoadingDialog();
      }
    });
  }

  /**
   * Submits the homework using the full file URL; the listener reports back to this activity
   * through dialog callbacks and completion.
   */
  private void saveDubbingToWork() {
    WorkSubmitHelper.submitDubbingWork(mVideoDubbingEntity,
        fileKey(), new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
        @Override
        public void showWorkDeleteDialig() {
          // The dialogs are shown through ensureRunOnMainThread so they are created on the main
          // thread.
          UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(DubbingPreviewListActivity.this);
          });
        }

        @Override
        public void showWorkRedoDialig(String content) {
          UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkRedoDialog(DubbingPreviewListActivity.this, content);
          });
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void closeLoadingDialog() {
          // The submit helper closes the loading dialog through this callback, which also stops
          // the 60-second timeout.
          cancelDubbingTimer();
          DialogUtilsV1.closeLoadingDialog();
        }

        @Override
        public void submitComplete() {
          // After submission the event is posted, all activities except the main one are finished,
          // and the task record detail for entity.result is opened.
          EventBusManager.getInstance()
              .post(new EventBusManager.MessageEvent(70000104));
          //上传成功后关闭除主页外的所有Activity
          XSActivityManager.singleInstance().finishAllExceptMain();
          AppRouter.getInstance()
              .openTaskRecordDetail(mVideoDubbingEntity.result);
        }
      });
  }

  /**
   * Handles the back control and the play/pause control of the video view.
   */
  @Override
  public void onVideoClick(View view) {
    int i = view.getId();
    if (i == com.ixnevel.res.R.id.standard_back) {
      // For homework, leaving discards the attempt, so a confirmation dialog is shown; confirming
      // posts event 100 and finishes without onEventFinish, so event 101 is not posted.
      if (isHomeWork) {
        DialogFactory.createFailedDialog(this)
            .setTitle("本次配音将丢失")
            .setMessage("退出后将不保存本次作答记录，是否退出？")
            .setPositiveListener(new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(100));
                    finish();
                  }
                }
            )
            .setPositiveText(R.string.ssound_txt_back_v1)
            .setNegativeListener((dialog, which) ->
                dialog.dismiss())
            .setNegativeText(R.string.ssound_txt_dialog_common_continue)
            .create()
            .show();
      } else {
        onEventFinish();
      }
    } else if (i == com.ixnevel.res.R.id.start) {
      // 2: 暂停状态
      if (mVideoView.currentState == 2) {
        LogUtils.debug("回复播放");
        // Marking the video as stopped makes the player's prepared callback resume the recorder
        // instead of restarting the audio.
        mIsVideoStop = true;
        mAudioRecorder.resume();
      } else {
        LogUtils.debug("暂停");
        if (mAudioRecorder != null) {
          mAudioRecorder.pause();
        }
      }
    }
  }

  /**
   * Sent with event 101 in onDestroy; true only after the redo dialog is confirmed.
   */
  boolean isAgain = false;

  /**
   * The back key is consumed and always exits through onEventFinish, for homework too, without the
   * confirmation dialog the on-screen back button shows.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean flag;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onEventFinish();
      flag = true;
    } else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  /**
   * The single exit path that marks the finish so onDestroy posts event 101.
   */
  public void onEventFinish(){
    mIsEventFinish = true;
    finish();
  }

  /**
   * Any earlier timer is cancelled first so repeated sends never leave two timeouts running.
   */
  private void startDubbingTimer() {
    cancelDubbingTimer();
    LogUtils.debug("开启定时器");
    // A new Timer is created each time because a cancelled java.util.Timer cannot schedule new
    // tasks.
    mDubbingTimer = new Timer();
    mDubbingTimerTask = new DubbingTimerTask();
    // One-shot task that fires 60 seconds after the upload starts unless a failure, submission
    // close or onDestroy cancels it first.
    mDubbingTimer.schedule(mDubbingTimerTask, 60 * 1000);
  }

  /**
   * Safe to call before any timer exists, since both fields are null-checked.
   */
  public void cancelDubbingTimer() {
    if (mDubbingTimer != null) {
      mDubbingTimer.cancel();
    }
    if (mDubbingTimerTask != null) {
      mDubbingTimerTask.cancel();
    }
  }

  /**
   * Timeout task: it only closes the loading dialog and shows an upload-failed toast.
   */
  class DubbingTimerTask extends TimerTask {

    private DubbingTimerTask() {
    }

    @Override
    public void run() {
      // TimerTask runs on the Timer's background thread, so the dialog and toast calls are moved
      // to the UI thread.
      DubbingPreviewListActivity.this.runOnUiThread(() -> {
        DialogUtilsV1.closeLoadingDialog();
        ToastUtils.showShort("上传失败");
      });
    }
  }


}

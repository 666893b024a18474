/*
 * Runs a dubbing screen for one video: each subtitle line can replay the original audio, be
 * recorded and scored by the evaluation engine, or be handled by the audio recorder, all kept in
 * step with a mini video player. A click goes through isPlayVideo, which stops any running action
 * and stores the line, its position and the action type in shared fields. A click handler then
 * seeks the video, and onSeekComplete starts the engine or recorder and schedules a one-shot timer
 * for the line's length. When that timer fires, runProgressTimer stops the action, and for scoring
 * waits up to 20 s for OnResult or OnError. Once every line has a score, the footer button
 * composes the recordings into a dubbed video.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.Tool.Function.ComposeVideoManager;
import com.engine.EvalResult;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ListUtils;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.ConfirmDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.ixnevel.resource.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ComposeEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.dubbing.adapter.DubbingAdapter;
import com.ixnevel.dubbing.audio.AudioRecorder;
import com.ixnevel.dubbing.engine.EvalEngineManager;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.SentenceDetail;

import fm.player.PlayerListeners;
import fm.manager.DefinitionEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音视频列表
 */
@Route(path = "/dubbing/activity_dubbing_list")
public class DubbingListActivity extends BaseActivity implements AudioStateCallback,
        EvalEngineManager.EvalEngineListener,
        MiniVideoView.OnSeekCompleteListener {

    /**
     * Intent extra key; startActivity stores the VideoDubbingEntity under it and onCreate reads it
     * back as a Parcelable.
     */
    public static final String FLAG_VIDEO_DUBBING = "dubbing.list.activity.video.dubbing.entity";

    private static final String TAG = "DubbingListActivity";
    private RecyclerView mRecyclerView;
    private MiniVideoView mVideoView;
    private DubbingAdapter mAdapter;
    private EvalEngineManager mEngineManager;
    private AudioRecorder mAudioRecorder;
    private ProgressTimerTask mProgressTimerTask;
    private DubbingTimerTask mDubbingTimerTask;
    private Timer mUpdateProgressTimer;
    private Timer mDubbingTimer;


    /**
     * Adapter position of the line being handled; OnResult writes its score into the item at this
     * position, so it must still point at the line that started the evaluation.
     */
    private int mLastClickPos = 0;
    VideoDubbingEntity mVideoDubbingEntity;
    private boolean isHomeWork;


    private VideoLetterEntity mCurrentLetterEntity;
    private RecordProgress mRecordProgress;
    /**
     * Action type of the current line, with the same values as the record click listener;
     * onSeekComplete and runProgressTimer both branch on it.
     */
    private int mCurrentType;
    private boolean mToSeeking;
    /**
     * True while an evaluation is in flight, from clickRecordPlay until OnResult, OnError or the
     * 20 s dubbing timer; while it is set, isPlayVideo rejects every click.
     */
    private boolean mVideoPlaying;
    /**
     * Count of lines that have had their first score; reaching the adapter's item count enables
     * the compose button. Event 101 resets it to 0.
     */
    private int mIsEvaluation;
    private Button mGoDubbing;
    private AudioManager mAudioManager;

    /**
     * The entity must be Parcelable-compatible with putExtra, and onCreate needs it to be
     * non-null.
     */
    public static void startActivity(Activity activity, VideoDubbingEntity videoDubbingEntity) {
        Intent startIntent = new Intent(activity, DubbingListActivity.class);
        startIntent.putExtra(FLAG_VIDEO_DUBBING, videoDubbingEntity);
        activity.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is dereferenced at once, so starting this screen without the extra fails
        // here.
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        isHomeWork = mVideoDubbingEntity.isHomeWork;

        setContentView(R.layout.ssound_activity_dubbing_list);
        StatusBarUtil.setStatusBarMode(getWindow(), true);
        // The recorder comes from getInstance rather than being built here, and onDestroy removes
        // this activity as its listener.
        mAudioRecorder = AudioRecorder.getInstance();
        mAudioRecorder.addListener(this);
        // The engine is created, subscribed and initialised before any click can start an
        // evaluation.
        mEngineManager = new EvalEngineManager(this);
        mEngineManager.addListener(this);
        mEngineManager.init();
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new DubbingAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mAdapter.setClickMode(0);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        buildFooterView();
        buildVideoView();
        // Tapping a subtitle always uses type 1, original audio with sound.
        mAdapter.setOnSubtitleClickListener((progress, view, entity, position) -> {
            if (isPlayVideo(entity, progress, position, 1)) {
                clickPlay(1, view, entity, position);
            }
        });
        // type: 1 原音播放, 2 录音评测, 3 播放我的录音
        mAdapter.setOnRecordClickListener((type, view, entity, position) -> {
            if (isPlayVideo(entity, (RecordProgress) view, position, type)) {
                switch (type) {
                    case 1:
                        clickPlay(type, view, entity, position);
                        break;
                    case 2:
                        clickRecordPlay(type, view, entity, position);
                        break;
                    case 3:
                        clickMyPlay(type, view, entity, position);
                        break;
                }
            }
        });
    }


    /**
     * Accepts a click only when no evaluation is in flight. It stops the previous progress view,
     * video and recorder, then stores the new line, view, position and type that the later steps
     * read. It returns false, and changes nothing, while mVideoPlaying is set.
     */
    private boolean isPlayVideo(VideoLetterEntity entity, RecordProgress recordView, int pos, int type) {
        boolean isTo = false;
        if (!mVideoPlaying) {
            //停止之前正在录音和播放
            if (mRecordProgress != null) {
                mRecordProgress.stopRecording();
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.record(false, null);
            }
            // Cancels a pending end-of-line timer so it cannot end the newly chosen line early.
            cancelProgressTimer();
            mCurrentLetterEntity = entity;
            mRecordProgress = recordView;
            mLastClickPos = pos;
            mCurrentType = type;
            mToSeeking = true;
            isTo = true;
        }

        return isTo;
    }

    /**
     * Only seeks with the video muted; the recorder is handed its file later, in onSeekComplete.
     */
    private void clickMyPlay(int type, View view, VideoLetterEntity entity, int position) {
        mVideoView.seekTo(entity.beginTime);
        mVideoView.setVolume(0, 0);
    }

    /**
     * Locks playing in the adapter and sets mVideoPlaying before seeking, so no other line can
     * start until a result, an error or the 20 s timer unlocks it.
     */
    private void clickRecordPlay(int type, View view, VideoLetterEntity entity, int position) {
        mVideoPlaying = true;
        mAdapter.setPlayEnabled(false);
        entity.isPlayClick = false;
        entity.isRecordPlayClick = true;
        entity.isMyPlay = false;
        // Payload 0 asks for a partial rebind of just this row.
        mAdapter.notifyItemChanged(position, 0);
        mVideoView.seekTo(entity.beginTime);
        mVideoView.setVolume(0, 0);
    }

    /**
     * Seeks with full volume; the line plays its original audio once the seek completes.
     */
    private void clickPlay(int type, View view, VideoLetterEntity entity, int position) {
        mVideoView.seekTo(entity.beginTime);
        mVideoView.setVolume(1, 1);
    }


    /**
     * One-shot: runProgressTimer fires once, after delayMillis.
     */
    private void startProgressTimer(long delayMillis) {
        cancelProgressTimer();
        LogUtils.debug("开启定时器");
        // A cancelled Timer cannot be scheduled again, so each start builds a new Timer and task.
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mUpdateProgressTimer.schedule(mProgressTimerTask, delayMillis);
    }

    public void cancelProgressTimer() {
        LogUtils.debug("关闭定时器");
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 评测20s未回调就停止等待
     */
    private void startDubbingTimer() {
        cancelDubbingTimer();
        LogUtils.debug("开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        // 20 * 1000 = 20000 ms before the loading dialog is closed and clicks are unlocked.
        mDubbingTimer.schedule(mDubbingTimerTask, 20 * 1000);
    }


    public void cancelDubbingTimer() {
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
        }
    }


    /**
     * Runs on the Timer's own thread; runProgressTimer moves the work onto the UI thread.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            runProgressTimer();
        }
    }


    private class DubbingTimerTask extends TimerTask {

        @Override
        public void run() {
            // 定时器到期说明没有评测数据回来，关闭等待
            DialogUtilsV1.closeLoadingDialog();
            // The flag and adapter are changed on the UI thread, where click handling reads them.
            runOnUiThread(() -> {
                mVideoPlaying = false;
                mAdapter.setPlayEnabled(true);
            });
        }
    }

    private boolean mIsInitVideoSuccess = false;


    /**
     * Ends the current line when its timer fires: type 1 only pauses, type 2 stops the engine and
     * waits for a score, type 3 stops the recorder. The video is paused for every type.
     */
    private void runProgressTimer() {
        runOnUiThread(() -> {
            switch (mCurrentType) {
                default:
                case 1:
                    break;
                case 2:
                    // Stopping the engine ends the recording so a score can come back through
                    // OnResult or OnError.
                    mEngineManager.stop();
                    // The loading dialog is skipped while the network error dialog is open, so the
                    // two do not stack.
                    if (!mIsOpenErrorDialog) {
                        DialogUtilsV1.showLoadingDialog(DubbingListActivity.this, "请稍后...");
                    }
                    //如果20s没有数据回来就关闭评测等待
                    startDubbingTimer();
                    mCurrentLetterEntity.isPlayClick = true;
                    mCurrentLetterEntity.isRecordPlayClick = true;
                    if (mCurrentLetterEntity.isMyPlay) {
                        mCurrentLetterEntity.isMyPlay = true;
                    } else {
                        mCurrentLetterEntity.isMyPlay = false;
                    }
                    // Rebinds the clicked row so it shows the updated play and record flags.
                    mAdapter.notifyItemChanged(mLastClickPos, 0);
                    break;
                case 3:
                    // The same record(false, null) call that onPause and onDestroy use to stop the
                    // recorder.
                    mAudioRecorder.record(false, null);
                    break;
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
        });
    }

    /**
     * Starts the chosen line once the video has reached its begin time: it restarts the progress
     * view, resumes the video, starts the engine or recorder for the type, and schedules the
     * end-of-line timer.
     */
    @Override
    public void onSeekComplete() {
        mToSeeking = false;
        if (mRecordProgress != null) {
            mRecordProgress.startRecording();
        }
        mVideoView.resume();
        switch (mCurrentType) {
            default:
            case 1:
                break;
            case 2:
                LogUtils.debug("开启评测引擎");
                String recordDir = CachePaths.getDubbingVideoRecordDir(this);
                // Scores the line's English text with the core type chosen by getCoreType and
                // records into the dubbing cache folder.
                mEngineManager.startEval(mCurrentLetterEntity.engText, getCoreType(), recordDir);
                break;
            case 3:
                // Builds the path from the fields OnResult fills in, that is the record folder,
                // the engine's request_id and ".wav".
                String recordName = mCurrentLetterEntity.dubbingPath + mCurrentLetterEntity.dubbingName + mCurrentLetterEntity.dubbingType;
                boolean overwrite = true;
                mAudioRecorder.record(overwrite, recordName);
                break;
        }
        long endTime = mCurrentLetterEntity.endTime;
        long beginTime = mCurrentLetterEntity.beginTime;
        // Example: beginTime 2000 and endTime 5500 give 3500 ms; type 1 adds 280 ms, so the timer
        // fires after 3780 ms.
        long duration = endTime - beginTime;
        if (mCurrentType == 1) {
            duration += 280;
        }
        startProgressTimer(duration);
    }

    /**
     * 获得评测的核心
     * 如果段落小于1秒或者空格小于2，则是单词评测，否则段落评测
     */
    private String getCoreType() {
        String coreType;
        String text = mCurrentLetterEntity.engText;
        long duration = mCurrentLetterEntity.endTime - mCurrentLetterEntity.beginTime;
        if (duration < 1000 || text.split(" ").length <= 2) {
            coreType = "en.word.score";
        } else {
            coreType = "en.sent.score";
        }
        return coreType;
    }

    private void buildVideoView() {
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        // Sets the view's height from the screen width at a 16:9 ratio.
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mVideoView.setOnSeekCompleteListener(this);

        mVideoView.setOnPreparedListener(() -> {
            if (!mIsInitVideoSuccess) {
                List<VideoLetterEntity> videoLetterEntityList = mVideoDubbingEntity.videoSubtitleList;
                if (ListUtils.isNotEmpty(videoLetterEntityList)) {
                    mCurrentLetterEntity = videoLetterEntityList.get(0);
                    mRecordProgress = mAdapter.getRecordProgress();
                    mLastClickPos = 0;
                    mCurrentType = 1;
                    mVideoView.seekTo(mCurrentLetterEntity.beginTime);
                    mVideoView.setVolume(1, 1);
                    mIsInitVideoSuccess = true;
                }
            }
        });

        // The player's back button behaves like the hardware back key: it finishes at once unless
        // a confirm dialog was shown.
        mVideoView.setOnVideoBackListener(() -> {
            boolean isTo = exitDeterminationFinish();
            if (!isTo) {
                finish();
            }
        });

        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarity = " ";
        definitionEntity.clarityUrl = mVideoDubbingEntity.saveOrgPath;

        // Plays the original video from saveOrgPath, with imgpath passed as its image.
        mVideoView.startPlay(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.imgpath);

    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void buildFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.ssound_footer_dubbing_list_btn, null);
        mGoDubbing = (Button) footerView.findViewById(R.id.go_dubbing);
        mGoDubbing.setOnClickListener(v -> {
            // The button stays disabled during composing; only onError enables it again.
            setGoDubbingEnable(false);
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            List<VideoLetterEntity> data = mAdapter.getData();
            List<ComposeEntity> composeEntityList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                VideoLetterEntity entity = data.get(i);
                // Only lines that have a score are composed; the others are left out of the list.
                if (entity.isEvaluation) {
                    ComposeEntity composeEntity = new ComposeEntity();
                    composeEntity.path = entity.dubbingPathAll;
                    // Offsets are in seconds; for beginTime 3000 ms, startOffset is (3000 + 64) /
                    // 1000 = 3.064.
                    composeEntity.startOffset = (entity.beginTime + 64d) / 1000d;
                    // The recording's length comes from MediaPlayer; if create returns null,
                    // duration stays 0 and endOffset equals beginTime / 1000.
                    MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(composeEntity.path)));
                    int duration = 0;
                    if (mediaPlayer != null) {
                        duration = mediaPlayer.getDuration();
                        mediaPlayer.release();
                    }
                    // Example: beginTime 3000 and a 2500 ms recording give endOffset 5.5.
                    composeEntity.endOffset = (entity.beginTime + duration) / 1000d;
                    composeEntityList.add(composeEntity);
                }
            }
            ComposeVideoManager composeVideoManager = new ComposeVideoManager();
            // Composes the listed recordings using the entity's dry-sound and compose paths, and
            // reports through the listener below.
            composeVideoManager.decodeDrySoundFile(composeEntityList, mVideoDubbingEntity.saveToDrySoundPath,
                    mVideoDubbingEntity.saveComposePath, new ComposeVideoManager.OnComposeVideoListener() {
                        @Override
                        public void onProgress(float v) {

                        }

                        @Override
                        public void onFinishCompose(String s) {
                            // The composed dub opens in the preview; this screen stays for a redo.
                            progressDialog.cancel();
                            DubbingPreviewListActivity.startActivity(DubbingListActivity.this, mVideoDubbingEntity);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On failure the dialog closes and the button is enabled again so the
                            // user can retry.
                            DialogUtilsV1.showToastShortTime(DubbingListActivity.this, "合成失败 " + s);
                            progressDialog.cancel();
                            setGoDubbingEnable(true);
                        }
                    });

        });

        mAdapter.addFooterView(footerView);
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    @Override
    public void audioPlayComplete() {
        LogUtils.debug("audioPlayComplete");
    }

    @Override
    public void audioPlayError() {
        LogUtils.debug("audioPlayError");
    }

    @Override
    public void audioUrlDuration(long urlDuration) {
        LogUtils.debug("audioUrlDuration: " + urlDuration);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause releases all videos, so the player is built again when the screen comes back.
        buildVideoView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recorder session and frees every player whenever the screen leaves the
        // foreground.
        mAudioRecorder.record(false, null);
        PlayerListeners.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {

        if (mAudioRecorder != null) {
            mAudioRecorder.record(false, null);
            mAudioRecorder.removeListener(this);
        }
        if (mEngineManager != null) {
            mEngineManager.removeListener(this);
        }
        // Cancels both timers so no task touches this activity after it is destroyed.
        cancelProgressTimer();
        cancelDubbingTimer();

        PlayerListeners.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void OnReadyCompelete() {
        LogUtils.debug("OnReadyCompelete");
    }


    @Override
    public void OnResult(JSONObject object) {
        // Handles an engine score: it names the clicked line's recording by request_id, marks the
        // line as scored, counts it, stores the raw JSON and the overall score, then unlocks
        // clicks.
        LogUtils.debug("OnResult JSON: " + object);
        JSONObject jsonObject;
        try {
            String requestId = object.getString("request_id");
            VideoLetterEntity bean = (VideoLetterEntity) mAdapter.getData().get(mLastClickPos);
            bean.dubbingName = requestId;
            bean.dubbingPath = CachePaths.getDubbingVideoRecordDir(this);
            bean.dubbingType = ".wav";
            bean.dubbingPathAll = bean.dubbingPath + bean.dubbingName + bean.dubbingType;
            // Only a line's first score is counted; scoring the same line again does not increase
            // mIsEvaluation.
            if (!bean.isEvaluation) {
                mIsEvaluation++;
            }
            bean.isEvaluation = true;
            bean.isMyPlay = true;
            // Example: with 5 lines, the button is enabled when the fifth distinct line gets its
            // first score.
            if (mIsEvaluation >= mAdapter.getData().size()) {
                //录完了可以发布了
                runOnUiThread(() -> setGoDubbingEnable(true));
            }
            bean.jsonString = object.toString();
            jsonObject = object.getJSONObject("result");
            bean.overall = jsonObject.getString("overall");
            DialogUtilsV1.closeLoadingDialog();
            // The per-word details are parsed and shown on the UI thread.
            runOnUiThread(() -> resultCovertToList(object, bean));
            mVideoPlaying = false;
            mAdapter.setPlayEnabled(true);
            // Stops the 20 s wait, since a result has arrived.
            cancelDubbingTimer();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes views, so it must run on the UI thread; OnResult posts its call there.
     */
    final void setGoDubbingEnable(boolean enable) {
        mGoDubbing.setEnabled(enable);
        mGoDubbing.setTextColor(enable ? ContextCompat.getColor(this,
                R.color.ssound_colorToolbarTitle) : ContextCompat.getColor(this, R.color.ssound_color_ffffff));
        mGoDubbing.setBackgroundResource(enable ? R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25 :
                R.drawable.ssound_bg_shape_rectangle_full_c2c2c2_25);
    }

    /**
     * Set while the network error dialog is open; it stops a second error dialog and the loading
     * dialog in runProgressTimer.
     */
    private boolean mIsOpenErrorDialog = false;

    @Override
    public void OnError(String error, String errMsg) {
        LogUtils.debug("OnError code: " + error + "   JSON: " + errMsg);
        runOnUiThread(() -> {
            // Error code "0" is not treated as a failure; for it, only the loading dialog is
            // closed.
            if (!"0".equals(error)) {
                if (!mIsOpenErrorDialog) {
                    new ConfirmDialog.Builder(this).setTitle("网络不好，评测失败，请重试~，错误码：" + error).
                            setPositiveButton("确定", (di, which) -> {
                                DialogUtilsV1.closeLoadingDialog();
                                di.dismiss();
                                mIsOpenErrorDialog = false;
                            }).create().show();
                    // Runs the end-of-line step now, which stops the engine or recorder and pauses
                    // the video; runOnUiThread runs it at once because this code is already on the
                    // UI thread. The pending timer is then cancelled so the step does not run
                    // twice.
                    runProgressTimer();
                    cancelProgressTimer();
                    if (mRecordProgress != null) {
                        mRecordProgress.stopRecording();
                    }
                    mIsOpenErrorDialog = true;
                }

                // Unlocks clicks after an error, whether or not a dialog was shown.
                mVideoPlaying = false;
                mAdapter.setPlayEnabled(true);
            }
            DialogUtilsV1.closeLoadingDialog();

        });
    }

    @Override
    public void onRecordStop() {
    }


    @Override
    public void onEnd(EvalResult result) {

    }


    /**
     * 组装评测结果
     */
    private void resultCovertToList(JSONObject jsonObject, VideoLetterEntity bean) {
        // Turns the result's details array into SentenceDetail items of char and score, attaches
        // them to the line, and rebinds the whole list.
        try {
            JSONArray jsonArray;
            JSONObject detailsObj;
            ArrayList<SentenceDetail> detailsBeans = new ArrayList<>();
            JSONObject oJsonObject = jsonObject.getJSONObject("result");
            jsonArray = oJsonObject.getJSONArray("details");
            for (int i = 0; i < jsonArray.length(); i++) {
                detailsObj = (JSONObject) jsonArray.get(i);
                SentenceDetail sentenceDetail = new SentenceDetail();
                sentenceDetail.setCharacter(detailsObj.getString("char"));
                sentenceDetail.setScore(detailsObj.getDouble("score"));
                // add(i, ...) appends, since i always equals the list's current size.
                detailsBeans.add(i, sentenceDetail);
            }
            bean.sentenceDetails = detailsBeans;
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error("error json parson error");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when the exit confirm dialog is shown; otherwise the default
            // handling finishes the screen.
            return exitDeterminationFinish() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the exit confirm dialog and returns true as soon as any line has a score; with no
     * scored lines it shows nothing and returns false. Confirming finishes the screen.
     */
    public boolean exitDeterminationFinish() {
        List<VideoLetterEntity> dubbingDatas = mAdapter.getData();
        boolean isDubbingFinish = false;
        for (int i = 0; i < dubbingDatas.size(); i++) {
            if (dubbingDatas.get(i).isEvaluation) {
                isDubbingFinish = true;
                //添加Dubbing的推出确认对话框
                DialogFactory.createWaitDialog(this)
                        .setMessage(R.string.ssound_txt_dubbing_not_complete)
                        .setPositiveText(R.string.ssound_txt_dubbing_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).setNegativeText(R.string.ssound_txt_dubbing_cancel)
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                break;
            }
        }
        return isDubbingFinish;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event 100 closes the screen; event 101 rebuilds the player and, when its data is true,
        // first clears every line's dubbing state.
        switch (event.eventType) {
            case 100:
                finish();
                break;
            case 101: {
                // event.data must be a Boolean; a null would throw when it is unboxed.
                boolean refresh = (boolean) event.data;
                if (refresh) {
                    mRecyclerView.scrollToPosition(0);
                    List<VideoLetterEntity> datas = mAdapter.getData();
                    for (VideoLetterEntity entity : datas) {
                        entity.dubbingName = "";
                        entity.dubbingPath = "";
                        entity.dubbingType = "";
                        entity.dubbingPathAll = "";
                        entity.isEvaluation = false;
                        entity.isMyPlay = false;
                        entity.jsonString = "";
                        entity.overall = "";
                        entity.sentenceDetails = null;
                    }
                    mAdapter.setClickMode(0);
                    setGoDubbingEnable(false);
                    // Clearing this makes the rebuilt player's prepared listener seek to the first
                    // line again.
                    mIsInitVideoSuccess = false;
                    mIsEvaluation = 0;
                    // After 1 s, playing is turned off in the adapter and every row is rebound.
                    UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            mAdapter.playEnabled = false;
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
                // After 1.5 s the video view is rebuilt, whether or not refresh was true.
                UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        buildVideoView();
                    }
                }, 1500);
                break;
            }
        }
    }

    /**
     * Gets the AudioManager on first use and keeps it, then returns the current music stream
     * volume.
     */
    private int getVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}

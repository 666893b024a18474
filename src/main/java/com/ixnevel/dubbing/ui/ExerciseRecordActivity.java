/*
 * Shows a finished dubbing for review: a list of scored sentences under an average-score header,
 * plus the video played muted while the user's recording plays through the shared AudioRecorder,
 * whose position follows video seeks. The ResultEntity passed in the launching intent drives all
 * of this in onCreate. The bottom button either opens the VIP center, or fetches a fresh
 * VideoDubbingEntity from the server, points its save paths at local files, and opens
 * DubbingListActivity once the original video and dry-sound audio exist locally. When those files
 * are missing, it downloads them through DownloadManager first. Lifecycle callbacks stop, rebuild
 * and release playback, and a bus event refreshes the button.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.widget.dialog.DialogFactory;
import com.ixnevel.res.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.dubbing.adapter.DubbingPreviewAdapter;
import com.ixnevel.dubbing.audio.AudioRecorder;
import com.ixnevel.dubbing.manager.DownloadManager;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.common.entity.ResultEntity;
import com.galnerex.common.entity.SentenceEntity;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import fm.player.PlayerListeners;
import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

/**
 * 配音预览
 */
@Route(path = "/dubbing/activity_exercise_record")
public class ExerciseRecordActivity extends BaseActivity implements AudioStateCallback, DownloadManager.DownloadCallBack, DetailVideoView.VideoClickListener {

    public static final String TAG = "ExerciseRecordActivity";

    /**
     * Task type ids; the two non-zero values tag the original-video and dry-sound download tasks
     * in startDownloadFile.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;
    private DubbingPreviewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The entity read from the launching intent; it supplies the sentence list, video and
     * recording paths, the hide and free flags, and the dubbingId sent to the server.
     */
    private ResultEntity mVideoDubbingEntity;
    private AudioRecorder mAudioRecorder;
    private DownloadManager mDownloadManager;
    private DynaimcVideoView mVideoView;
    /**
     * Set true only in onVideoClick before resuming, so the next prepare resumes the recorder
     * instead of restarting the recording; cleared on video completion and in onRestart.
     */
    private boolean mIsVideoStop = false;
    private View mSendAudio;
    private ImageView mVipLockPoint;
    private UserInfoSettingEntity mUserInfo;
    private TextView mSendAudioText;

    /**
     * The extra key must match the one read in onCreate, and ResultEntity travels as a Parcelable.
     */
    public static void startActivity(Activity activity, ResultEntity videoDubbingEntity) {
        Intent intent = new Intent(activity, ExerciseRecordActivity.class);
        intent.putExtra("DubbingPreviewListActivity.videoDubbing", videoDubbingEntity);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below reads from this entity, so the intent must carry it under the key used
        // by startActivity.
        mVideoDubbingEntity = getIntent().getParcelableExtra("DubbingPreviewListActivity.videoDubbing");
        StatusBarUtil.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.ssound_activity_exercise_record);
        mRecyclerView = getLinearLayoutRecyclerView(1, false);
        mAdapter = new DubbingPreviewAdapter(this, mVideoDubbingEntity.sentenceList);
        mRecyclerView.setAdapter(mAdapter);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mSendAudio = findViewById(R.id.send_audio);
        mVipLockPoint = (ImageView) findViewById(R.id.vip_lock_point);
        mSendAudioText = (TextView) findViewById(R.id.send_audio_text);
        // hideSendAudio removes the button from the layout entirely.
        if (mVideoDubbingEntity.hideSendAudio) {
            mSendAudio.setVisibility(View.GONE);
        }
        mSendAudio.setOnClickListener(v -> {
            if (!mVideoDubbingEntity.hideSendAudio) {
                sendVideoDubbingContent();
            }
        });
        // Runs after the listener above and sets a new one, so freeFlag and VIP status decide what
        // a click does.
        isVipButton();
        mAudioRecorder = AudioRecorder.getInstance();
        // The callback registered on the shared recorder is removed again in onDestroy.
        mAudioRecorder.addAudioStateCallback(this);//audio状态监听

        buildHeaderView();
        buildVideoView();

        mDownloadManager = new DownloadManager(this);
        mDownloadManager.init();
        // Download results arrive through downloadFileAllSuccess and downloadFileFailed below.
        mDownloadManager.setDownloadCallBack(this);//下载视频回调


    }


    /**
     * Free content (freeFlag 1) or a user whose VIP status is 1 gets the practice-again action and
     * no lock icon; everyone else gets an upgrade label, the lock icon and a click that opens the
     * VIP center. It is rerun from onEventHandler so the button can change while the screen is
     * open.
     */
    private void isVipButton() {
        //判断当前状态，是否是VIP
        if (mVideoDubbingEntity.freeFlag == 1) {
            mSendAudio.setOnClickListener(v -> {
                sendVideoDubbingContent();
            });
            mVipLockPoint.setVisibility(View.GONE);
            mSendAudioText.setText("再练一次");
        } else {
            if (UserInfoManager.getInstance().getVipStatus() == 1) {
                mSendAudio.setOnClickListener(v -> {
                    sendVideoDubbingContent();
                });
                mVipLockPoint.setVisibility(View.GONE);
                mSendAudioText.setText("再练一次");
            } else {
                // If routing to the VIP center fails, the lost-route callback falls back to
                // starting the pending order from AppConfig, when one exists.
                mSendAudio.setOnClickListener(v ->  AppRouter.getInstance().openVipCenter(this,new RouteLostCallback(){
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if(AppConfig.getInstance().getOrderInfo()!=null)
                            AppConfig.getInstance().getOrderInfo().startOrder();
                    }
                }));

                mVipLockPoint.setVisibility(View.VISIBLE);
                mSendAudioText.setText("升级VIP");
            }
        }
    }


    private void startDubbingListActivityTo() {
        LogUtils.debug("进入配音详情页面");
        updateFileSavePath();
        if (FileSaveUtils.isFileExists(mVideoDubbingEntity.videoPath)
                && FileSaveUtils.isFileExists(mVideoDubbingEntity.audioPath)) {
            DialogUtilsV1.closeLoadingDialog();
        } else {//重新下载
            DialogUtilsV1.showLoadingDialog(this, "正在下载视频，请稍后...");
            startDownloadFile();// 下载文件
        }

    }


    /**
     * 再练一次
     */
    private void sendVideoDubbingContent() {
        // The loading dialog shown here is closed in both onSuccessful and onFailed.
        DialogUtilsV1.showLoadingDialog(ExerciseRecordActivity.this, "正在获取信息，请稍后...");
        RequestUtil requestUtils = RequestUtil.newInstance();
        requestUtils.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, VideoDubbingEntity videoDubbingEntity) {
                DialogUtilsV1.closeLoadingDialog();
                // Only the VIP-content response is handled; any other request type just closes the
                // dialog.
                if (typeEnum.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    // The field must be assigned before updateFileSavePath, which does nothing
                    // while it is null.
                    mVideoDubbingE = videoDubbingEntity;
                    updateFileSavePath();
                    // Both the original video and the dry-sound file must already exist at the
                    // derived paths to skip downloading.
                    if (FileSaveUtils.isFileExists(mVideoDubbingE.saveOrgPath)
                            && FileSaveUtils.isFileExists(mVideoDubbingE.saveToDrySoundPath)) {
                        //跳转界面
                        DubbingListActivity.startActivity(ExerciseRecordActivity.this, mVideoDubbingE);
                    } else {
                        // On Wi-Fi the download starts at once; otherwise a dialog that cannot be
                        // cancelled by back-press asks before using mobile data, and only its
                        // positive button starts the download.
                        if (WiFiUtils.isWifiConnected(ExerciseRecordActivity.this)) {
                            startDownloadFile();// 下载文件
                        } else {
                            //提醒使用流量
                            DialogFactory.createDownloadDialog(ExerciseRecordActivity.this)
                                    .setCancelable(false)
                                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                                    .setNegativeListener((dialog, which) -> dialog.dismiss())
                                    .setPositiveText(R.string.ssound_txt_download_continue)
                                    .setPositiveListener((dialog, which) -> {
                                        dialog.dismiss();
                                        startDownloadFile();
                                    })
                                    .setTitle("当前是非WiFi网络！")
                                    .setMessage("是否使用流量继续下载？").create().show();
                        }
                    }


                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        // The request is authorised with the stored access token and identifies the dubbing by the
        // intent entity's dubbingId.
        requestUtils.sendVideoDubbingContent(AppConfig.getInstance().getAccessToken(), mVideoDubbingEntity.dubbingId);
    }

    /**
     * 开始下载
     */
    public void startDownloadFile() {
        // Depends on mVideoDubbingE being set and its save paths filled by updateFileSavePath;
        // clearing old tasks first keeps a retry from queuing duplicates.
        DialogUtilsV1.showLoadingDialog(ExerciseRecordActivity.this, "正在下载视频，请稍后...");
        mDownloadManager.clearTasks();
        mDownloadManager.addVideoTask(TYPE_ORG_VIDEO,//原视频
                mVideoDubbingE.orgPath,
                mVideoDubbingE.saveOrgPath);
        mDownloadManager.addAudioTask(TYPE_TO_DRY_SOUND,//干音
                mVideoDubbingE.audioPath,
                mVideoDubbingE.saveToDrySoundPath);
        mDownloadManager.startDownload();
    }

    /**
     * The server response from sendVideoDubbingContent; it is null until the first successful
     * request and then holds the URLs, save paths and data handed to DubbingListActivity.
     */
    VideoDubbingEntity mVideoDubbingE;

    /**
     * Derives three local paths from videoKey, for example key "abc" gives "abc.mp4" for the
     * original video and "abc.mp3" for both the dry-sound and composed audio, each in the
     * directory its FileSaveUtils getter picks.
     */
    final void updateFileSavePath() {
        if (mVideoDubbingE != null) {
            String orgVideoPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingE.videoKey + ".mp4");
            String toDrySoundAudioPath = FileSaveUtils.getToDrySoundAudioPath(this, mVideoDubbingE.videoKey + ".mp3");
            String composeAudioPath = FileSaveUtils.getComposeAudioPath(this, mVideoDubbingE.videoKey + ".mp3");
            mVideoDubbingE.saveOrgPath = orgVideoPath;
            mVideoDubbingE.saveToDrySoundPath = toDrySoundAudioPath;
            mVideoDubbingE.saveComposePath = composeAudioPath;
        }
    }

    /**
     * 配置播放视频片段
     */
    private void buildVideoView() {
        //配置视频相关数据
        DefinitionEntity mDefinitionEntity = new DefinitionEntity();
        mDefinitionEntity.clarity = " ";
        // The preview plays the video from the intent entity's videoPath.
        mDefinitionEntity.clarityUrl = mVideoDubbingEntity.videoPath;
        mVideoView.setUp(mDefinitionEntity, 0,
                "", null);
        // Seeking the video moves the recording to the same progress, keeping the two in step.
        mVideoView.setVideoPlayerSeekToCallback(progress -> {
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(progress);
            }
        });
        mVideoView.startPlay();
        // A fresh prepare mutes the video's own sound and starts the user's recording from
        // recordPath. After a user resume it only resumes the recorder, so the recording is not
        // restarted.
        mVideoView.setOnPreparedListener(() -> {
            if (mIsVideoStop) {
                mAudioRecorder.resume();
            } else {
                MediaManager.instance().mediaPlayer.setVolume(0, 0);
                mAudioRecorder.playAudio(true, mVideoDubbingEntity.recordPath);
            }
        });
        // Completion clears the resume flag so the next prepare starts the recording from the
        // beginning again.
        mVideoView.setOnCompletionListener(() -> mIsVideoStop = false);
    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    @Override
    public void audioPlayComplete() {

    }

    @Override
    public void audioPlayError() {

    }

    /**
     * The header shows the mean sentence score with a coloured background. For scores "90", "80"
     * and "70" the total is 240 and the average 80.0, which takes the blue drawable.
     */
    private void buildHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.ssound_header_dubbing_preview_list, null, false);
        TextView overall = (TextView) headerView.findViewById(R.id.overall);

        List<SentenceEntity> mSentencesList = mVideoDubbingEntity.sentenceList;
        // Each score is a string and is parsed to a float before summing.
        float tptal = 0f;
        for (int i = 0; i < mSentencesList.size(); i++) {
            tptal += XSNumberFormatUtils.stringFormatFloat(mSentencesList.get(i).score);
        }
        // The average is passed through stringFormatFloat again, and that value is both compared
        // and displayed.
        float average = tptal / mSentencesList.size();
        float newaverage = XSNumberFormatUtils.stringFormatFloat(String.valueOf(average));

        int rId;
        // Bands: 85 and above green, from 60 up to 85 blue, below 60 red.
        if (newaverage >= 85) {
            rId = R.drawable.ssound_ic_score_video_green;
        } else if (newaverage < 85 && newaverage >= 60) {
            rId = R.drawable.ssound_ic_score_video_blue;
        } else {
            rId = R.drawable.ssound_ic_score_video_red;
        }
        overall.setBackgroundResource(rId);
        overall.setText(String.valueOf(newaverage));

        // The header is added through the adapter so it scrolls with the sentence list.
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAudioRecorder != null) {
            // Leaving the screen stops the recording, as playAudio with false and a null path does
            // here and in onDestroy.
            mAudioRecorder.playAudio(false, null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新走一遍播放
        mIsVideoStop = false;
        // Playback was stopped in onStop, so the video is set up again and its prepare restarts
        // the muted video and the recording together.
        buildVideoView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recording and unregisters this callback from the shared recorder, then
        // releases the download manager and all video players.
        if (mAudioRecorder != null) {
            mAudioRecorder.playAudio(false, null);
            mAudioRecorder.removeAudioStateCallback(this);
        }
        if (mDownloadManager != null) {
            mDownloadManager.release();
        }
        PlayerListeners.releaseAllVideos();
    }

    @Override
    public void onVideoClick(View v) {
        int i = v.getId();
        if (i == R.id.standard_back) {
            finish();

        } else if (i == R.id.start) {
            // When the view's currentState is 2, the click resumes the recorder and sets the flag
            // read by the prepare listener; in any other state it pauses the recorder.
            if (mVideoView.currentState == 2) {
                LogUtils.debug("回复播放");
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

    @Override
    public void downloadFileSuccess(int index, String urlString, String savePath) {
        LogUtils.debug("downloadFileSuccess 文件下成功：" + index);
    }

    @Override
    public void downloadFileAllSuccess() {
        // Download callbacks are moved onto the UI thread because they close a dialog and start an
        // activity.
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileAllSuccess 全部下载成功");
            DialogUtilsV1.closeLoadingDialog();
            //跳转界面
            DubbingListActivity.startActivity(ExerciseRecordActivity.this, mVideoDubbingE);
        });
    }

    @Override
    public void downloadFileFailed(int index) {
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileFailed 文件下载失败：" + index);
            ToastUtils.showShort("下载文件失败");
            DialogUtilsV1.closeLoadingDialog();
            // All three save paths are deleted so a partly written file cannot pass the existence
            // check in sendVideoDubbingContent on the next try.
            FileSaveUtils.deleteFile(mVideoDubbingE.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingE.saveToDrySoundPath);
            FileSaveUtils.deleteFile(mVideoDubbingE.saveComposePath);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

        switch (messageEvent.eventType) {
            // This event type reruns isVipButton so the button's label, lock icon and click action
            // reflect the current status.
            case 50000100:
                //修改发送音频按钮
                isVipButton();
                break;
            default:

                break;

        }
    }
}

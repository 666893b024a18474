/*
 * Shows the dubbing practice records for the current access token in a pull-to-refresh, paged
 * list, and opens a tapped record for review. Refresh and load-more share one list request. The
 * response or failure goes back to the adapter together with the base class's refresh state.
 * Tapping a row sends a separate content request, works out local paths for the record's original
 * video and dry-sound audio, and then either opens the record screen or downloads both files
 * first. The download manager reports back through the listener methods: full success opens the
 * record screen, and any failure deletes both local files.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.resource.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.dubbing.download.FileDownloadManager;
import com.galnerex.common.entity.ResultEntity;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音历史列表页面
 */

@Route(path = "/dubbing/activity_dubbing_history")
public class DubbingHistoryActivity extends BaseActivity implements RequestUtil.OnHttpCallBack<List<VideoDubrecordEntity>>, FileDownloadManager.DownloadListener {
    public static final String TAG = "DubbingHistoryActivity";
    private SToolBar mSToolBar;
    private RecyclerView mRecyclerView;
    private DubbingHistoryAdapter mAdapter;
    private RequestUtil mRequestUtil;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FileDownloadManager mDownloadManager;
    private List<VideoDubrecordEntity> mDatas = new ArrayList<>();
    private VideoDubrecordEntity mDubrecordEntity;
    private UserInfoSettingEntity mUserInfo;
    /**
     * One-based page number for the list request. Refresh resets it to 1, load-more increments it,
     * and a failed request steps it back down, but never below 1.
     */
    private int mPage = 1;
    private ResultEntity mVideoDubbingEntity;//目前仅仅用作配音练习下载的视频信息
    private int mCurrentDownLoadType = TYPE_NULL;
    /**
     * These type values are passed as the first argument when the two download tasks are added.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;//目前仅仅用作下载观摩视频
    public static final int TYPE_TO_DRY_SOUND = 2;//目前仅仅用作下载练习音频

    /**
     * 练习记录列表页面入口
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, DubbingHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBars.applyStatusBarColor(this);
        setContentView(R.layout.ssound_activity_dubbing_history);
        mSToolBar = (SToolBar) fIb(R.id.id_dubbing_history_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initHistoryListView();

        mRequestUtil = RequestUtil.newInstance();
        // The callback is a plain field, so list responses arrive at this activity's onSuccessful
        // and onFailed.
        mRequestUtil.mOnHttpCallBack = this;
        mDownloadManager = new FileDownloadManager(this);
        // The manager is initialised and given its listener here, before any download can start,
        // and is released in onDestroy.
        mDownloadManager.init();
        mDownloadManager.setDownloadListener(this);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initHistoryListView() {

        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new DubbingHistoryAdapter(this, null);
        // The adapter calls onLoadMoreRequested when the list needs its next page.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // The position indexes the adapter's own data list directly. The row's free value is
        // carried along because the content response does not supply it.
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            VideoDubrecordEntity musicEntity = mAdapter.getData().get(position);
            sendvideoDubrecordContent(musicEntity.id, musicEntity.free);
        });
    }

    private void sendVideoDubrecordIndex() {
        // The page goes out as a decimal string: after a refresh and two load-mores it sends "3".
        mRequestUtil.sendVideoDubrecordIndex(AppConfig.getInstance().getAccessToken(), String.valueOf(mPage));
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, List<VideoDubrecordEntity> results) {
        // Only list responses are handled here; any other request type leaves the adapter and the
        // refresh indicator untouched.
        if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_UDUBRECORD_LIST)) {
            // Passing the base class's mRefreshState lets the adapter tell a refresh from a
            // load-more when it applies the results.
            mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, results, mRecyclerView);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    @Override
    public void onFailed(String error) {
        // No request type is given on failure, so every failure reported to this callback resets
        // the adapter's loading state.
        mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
        closeSwipeRefreshLayoutRefresh();
        // A failed load-more steps the page back so the same page is requested again.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    protected void onRefresh(int pageIndex) {
        super.onRefresh(pageIndex);
        mPage = 1;
        sendVideoDubrecordIndex();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is raised before sending so the request asks for the next page; onFailed undoes
        // this if the request fails.
        mPage++;
        sendVideoDubrecordIndex();
    }

    private void sendvideoDubrecordContent(String id, int free) {
        DialogUtilsV1.showLoadingDialog(this, "正在获取信息，请稍后...");
        // A separate RequestUtil keeps the single-entity content response away from the list
        // callback on mRequestUtil.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<ResultEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, ResultEntity entity) {
                LogUtils.debug("获取信息成功：" + entity);
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT)) {
                    DialogUtilsV1.closeLoadingDialog();
                    mVideoDubbingEntity = entity;
                    mVideoDubbingEntity.free = free;
                    // Local paths must be set before the existence check below and before
                    // startDownloadFile reads them.
                    updateFileSavePath();
                    // Both files must be present to skip downloading; if either is missing, both
                    // are downloaded again.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.orgVideoLocalPath)
                            && FileSaveUtils.isFileExists(mVideoDubbingEntity.exerciseLocalPath)) {
                        DialogUtilsV1.closeLoadingDialog();
                        ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
                    } else {
                        downloadForNetwork();
                    }

                }
            }

            @Override
            public void onFailed(String error) {
                LogUtils.debug("获取信息失败：" + error);
                ToastUtils.showShort(error);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        requestUtil.sendvideoDubrecordContent(AppConfig.getInstance().getAccessToken(), id);
    }

    public void downloadForNetwork() {
        // On Wi-Fi the download starts at once. Otherwise the user must confirm, and choosing
        // cancel leaves nothing downloaded.
        if (WiFiUtils.isWifiConnected(this)) {
            startDownloadFile();
        } else {
            // The dialog cannot be cancelled, so it closes only through one of its two buttons.
            DialogFactory.createDownloadDialog(this)
                    .setCancelable(false)
                    .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                    .setNegativeButtonListener((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButtonText(R.string.ssound_txt_download_continue)
                    .setPositiveButtonListener((dialog, which) -> {
                        dialog.dismiss();
                        startDownloadFile();
                    })
                    .setTitle("当前是非WiFi网络！")
                    .setMessage("是否使用流量继续下载？")
                    .create()
                    .show();
        }
    }

    public void startDownloadFile() {
        DialogUtilsV1.showLoadingDialog(this, "正在下载视频，请稍后...");
        // Resetting clears any earlier tasks, so only this record's two files are queued.
        mDownloadManager.reset();
        mDownloadManager.addVideoTask(DubbingHistoryActivity.TYPE_ORG_VIDEO, mVideoDubbingEntity.orgVideoUrl, mVideoDubbingEntity.orgVideoLocalPath);
        mDownloadManager.addAudioTask(DubbingHistoryActivity.TYPE_TO_DRY_SOUND, mVideoDubbingEntity.drySoundUrl, mVideoDubbingEntity.exerciseLocalPath);
        mDownloadManager.start();
    }

    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            // The video file is named from videoId, for example videoId 42 gives "42.mp4". The
            // audio file keeps the name taken from its URL.
            mVideoDubbingEntity.orgVideoLocalPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoId + ".mp4");
            mVideoDubbingEntity.exerciseLocalPath = FileSaveUtils.getExercisePath(this, FileUtil.getFileNameByUrl(mVideoDubbingEntity.drySoundUrl));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before the manager was assigned.
        if (mDownloadManager != null) {
            mDownloadManager.release();
        }
    }

    @Override
    public void downloadFileSuccess(int id, String netUrl, String localPath) {
        LogUtils.debug("downloadFileSuccess 文件下成功：" + id);
    }

    @Override
    public void downloadFileAllSuccess() {
        // Dialog and activity work is posted to the main thread because this listener method may
        // be called from elsewhere.
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileAllSuccess 全部下载成功");
            DialogUtilsV1.closeLoadingDialog();
            ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
        });

    }

    @Override
    public void downloadFileFailed(int id) {
        runOnUiThread(() -> {
            ToastUtils.showShort("下载文件失败");
            DialogUtilsV1.closeLoadingDialog();
            // Both files are deleted even if one of them downloaded, so the next tap fails the
            // existence check and downloads the pair again.
            FileSaveUtils.deleteFile(mVideoDubbingEntity.orgVideoLocalPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.exerciseLocalPath);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Event type 102 reloads the list from the first page; every other event type is
            // ignored.
            case 102:
                onRefresh(1);
                break;
        }
    }
}

/*
 * Drives the record-detail screen from launch extras: load either builds a practice result locally
 * or fetches the completed record by result id and keeps it. loadDubbingDetail uses that record's
 * first category to fetch the dubbing answer and builds a ResultEntity with subtitles and sentence
 * scores. It shows the entity at once when the video and dubbing files are already on disk, or
 * else downloads both through DownloadVideoManager, whose callbacks finish on the main thread.
 * requestRedo asks the server to redo the task, and every view update goes through a helper that
 * acts only while a view is attached.
 */
package com.galnerex.task.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.common.entity.ResultEntity;
import com.galnerex.common.entity.SentenceEntity;
import com.galnerex.core.entity.SubtitleEntity;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.task.ui.adapter.RecordDetailHeadEntity;
import com.galnerex.task.ui.view.RecordDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskDetailPresenter extends XSCommonPresenter<RecordDetailView> implements
        DownloadVideoManager.OnDownloadVideoListener {
    private String resultId;
    private int categoryId;
    private int score;
    private String memo;
    private boolean isPractice;
    private DownloadVideoManager downloadManager;
    /**
     * Set only when loadCompleteRecord succeeds; loadDubbingDetail reads it without a check, so
     * that load must have finished first.
     */
    private XSCompleteWorkScoreDetailEntity workScoreDetail;
    /**
     * The entity being shown or downloaded; the download callbacks read it, so it is set before
     * startDownload runs.
     */
    private ResultEntity downloadVideo;

    /**
     * Missing extras fall back to -1 for category and score and to false for practice mode. The
     * download manager is created, registered and given this presenter as its listener here,
     * before any download can start.
     */
    public TaskDetailPresenter(Intent intent) {
        resultId = intent.getStringExtra("task_detail.result_id");
        categoryId = intent.getIntExtra("task_detail.category_id", -1);
        memo = intent.getStringExtra("task_detail.memo");
        score = intent.getIntExtra("task_detail.score", -1);
        isPractice = intent.getBooleanExtra("task_detail.is_practice",
                false);
        downloadManager = new DownloadVideoManager(AppConfig.getInstance().getApplication().getApplicationContext());
        downloadManager.registerDownloadVideoManager();
        downloadManager.setDownloadVideoListener(this);
    }

    public boolean isPractice() {
        return isPractice;
    }

    /**
     * Practice results are built from the extras with no network call; otherwise the record is
     * fetched by result id.
     */
    public void load() {
        if (isPractice()) {
            showPracticeResult();
        } else {
            loadCompleteRecord();
        }
    }

    /**
     * Preconditions: workScoreDetail is already loaded and its category list is not empty, since
     * the first category is read unchecked. The request is keyed by the result id from getTaskId
     * plus that category.
     */
    public void loadDubbingDetail() {
        showMessage("正在获取信息，请稍后...");
        XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean = workScoreDetail
                .getCategory().get(0);
        Map<String, Object> params = AnalyticsParams.createResultParams(getTaskId());
        AnalyticsParams.putCategory(params, String.valueOf(categoryBean.getCategory()));
        Api.instance().getTaskService()
                .getCompleteDubbingAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onData((BaseEntity<XSDubbingDetailEntity>) o);
                    }

                    public void onData(BaseEntity<XSDubbingDetailEntity> responseEntityBaseEntity) {

                        XSDubbingDetailEntity dubbingDetailEntity = responseEntityBaseEntity.data;
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean videoInfoBean =
                                dubbingDetailEntity.getContent().getVideo_info();
                        downloadVideo = new ResultEntity();
                        downloadVideo.videoId = videoInfoBean.getId();
                        downloadVideo.userId = UserInfoManager.getInstance().getUserId();
                        downloadVideo.dubbingFileUrl = dubbingDetailEntity.getDubbing_file_url();
                        downloadVideo.videoKey = videoInfoBean.getVideo_key();
                        downloadVideo.title = videoInfoBean.getTitle();
                        downloadVideo.duration = videoInfoBean.getDuration();
                        downloadVideo.imgPath = videoInfoBean.getImgpath();
                        downloadVideo.orgPath = videoInfoBean.getOrg_path();
                        downloadVideo.audioPath = videoInfoBean.getAudio_path();

                        // Marked ready before the files are checked; the view receives it only
                        // once both files exist.
                        downloadVideo.ready = true;

                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean> videoSubtitleListBeen =
                                videoInfoBean.getVideo_subtitle_list();
                        List<SubtitleEntity> subtitleEntities = new ArrayList<>();
                        // The exercise record reads the lines' scores as sentences.
                        List<SentenceEntity> sentences = new ArrayList<>();
                        // Each subtitle line yields one SubtitleEntity and one SentenceEntity with
                        // the same score, so both lists keep the same length and order.
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean
                                .VideoSubtitleListBean videoSubtitleListBean : videoSubtitleListBeen) {
                            String vsubtitleId = videoSubtitleListBean.getVsubtitle_id();
                            SubtitleEntity subtitleEntity = new SubtitleEntity();
                            subtitleEntity.subtitleId = vsubtitleId;
                            subtitleEntity.testResult = videoSubtitleListBean.getTest_result();
                            subtitleEntity.engText = videoSubtitleListBean.getEng_text();
                            subtitleEntity.chText = videoSubtitleListBean.getCh_text();
                            subtitleEntity.beginTime = videoSubtitleListBean.getBegin_time();
                            subtitleEntity.endTime = videoSubtitleListBean.getEnd_time();
                            subtitleEntity.score = videoSubtitleListBean.getScore();
                            subtitleEntities.add(subtitleEntity);
                            SentenceEntity sentence = new SentenceEntity();
                            sentence.score = subtitleEntity.score;
                            sentences.add(sentence);
                        }
                        downloadVideo.subtitles = subtitleEntities;
                        downloadVideo.sentenceList = sentences;

                        // Local names come from the server data: the video is stored as its video
                        // key plus .mp4 and the dubbing under the file name from its URL, so the
                        // same video maps to the same cache paths each time.
                        downloadVideo.localVideoPath = FileSaveUtils.getOrgVideoPath(AppConfig.getInstance().getApplication(), downloadVideo.videoKey + ".mp4");
                        downloadVideo.localExercisePath = FileSaveUtils.getExercisePath(AppConfig.getInstance().getApplication(), FileUtil.getFileNameByUrl(downloadVideo.dubbingFileUrl));
                        // The exercise record plays the downloaded video and dubbing.
                        downloadVideo.videoPath = downloadVideo.localVideoPath;
                        downloadVideo.recordPath = downloadVideo.localExercisePath;
                        // Both files must exist to skip the download; if either is missing,
                        // startDownload fetches both again.
                        if (FileSaveUtils.isFileExists(downloadVideo.localVideoPath) && FileSaveUtils.isFileExists(downloadVideo.localExercisePath)) {
                            hideDownloadLoading();
                            showVideo(downloadVideo);
                        } else {
                            startDownload(downloadVideo);
                        }
                    }

                    // Hides the loading message shown for this request after the base observer has
                    // handled the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideDownloadLoading();
                    }
                });
    }

    /**
     * Resets the manager, then registers the original video as file 1 and the dubbing file as file
     * 2, each with the local path that the existence check in loadDubbingDetail looks at.
     */
    private void startDownload(ResultEntity videoResultEntity) {
        showMessage("正在下载视频，请稍后...");
        downloadManager.reset();
        downloadManager.setDownloadFile1(1, videoResultEntity.orgPath, videoResultEntity.localVideoPath);
        downloadManager.setDownloadFile2(2, videoResultEntity.dubbingFileUrl, videoResultEntity.localExercisePath);
        downloadManager.startDownload();
    }

    /**
     * Stores the record in workScoreDetail before showing it, which loadDubbingDetail depends on;
     * an error stops the refresh indicator and shows the empty state.
     */
    private void loadCompleteRecord() {
        Map<String, Object> params = AnalyticsParams.createResultParams(resultId);
        Api.instance().getTaskService()
                .getCompleteRecordDetailWithResultId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onData((BaseEntity<XSCompleteWorkScoreDetailEntity>) o);
                    }

                    public void onData(BaseEntity<XSCompleteWorkScoreDetailEntity>
                                               responseEntityBaseEntity) {
                        workScoreDetail = responseEntityBaseEntity.data;
                        showDetail(workScoreDetail);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        showLoadError();
                    }
                });
    }

    /**
     * Rows are the score head only when a score extra was given (not -1), then the practice detail
     * built from the extras, then the memo when present. Example: score 85 and an empty memo give
     * two rows; score -1 and a memo also give two, without a head.
     */
    private void showPracticeResult() {
        List<Object> list = new ArrayList<>();
        if (score != -1) {
            list.add(new RecordDetailHeadEntity(categoryId, String.valueOf(score), 1));
        }
        list.add(new XSPracticeCompleteWorkScoreDetailEntity(resultId, categoryId, score));
        if (!TextUtils.isEmpty(memo)) {
            list.add(memo);
        }
        showResultList(list);

    }

    /**
     * This and the helpers below forward to the view only while it is attached, so a response that
     * arrives after the view is gone changes nothing on screen.
     */
    private void showResultList(List<Object> list) {
        if (isAttached()) {
            mUIOption.showResultList(list);
        }
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.refreshEmptyState();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.stopRefreshing();
        }
    }

    private void showDetail(XSCompleteWorkScoreDetailEntity workScoreDetail) {
        if (isAttached()) {
            mUIOption.showDetail(workScoreDetail);
        }
    }

    /**
     * Returns the result id, which is also what the dubbing request is keyed by.
     */
    public String getTaskId() {
        return this.resultId;
    }

    /**
     * Shows the redo loading before the request; on success the server's redo data is shown first
     * and the loading hidden after.
     */
    public void requestRedo() {
        showRedoLoading();
        Map<String, Object> params = AnalyticsParams.createResultParams(resultId);
        Api.instance().getTaskService()
                .requestRedoCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onData((BaseEntity<XSRedoEntity>) o);
                    }

                    public void onData(BaseEntity<XSRedoEntity> baseEntity) {
                        showRedo(baseEntity.data);
                        hideRedoLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error is sorted. A server error shows the
                        // redo error only for code 3001; every other error goes to the base
                        // observer.
                        hideRedoLoading();
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                showRedoError();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    private void showRedo(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedo(data);
        }
    }

    private void hideRedoLoading() {
        if (isAttached()) {
            mUIOption.hideRedoLoading();
        }
    }

    private void showRedoError() {
        if (isAttached()) {
            mUIOption.runOnMainThread();
        }
    }

    private void showRedoLoading() {
        if (isAttached()) {
            mUIOption.showRedoLoading();
        }
    }

    private void hideDownloadLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showMessage(String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    private void showError(String msg) {
        if (isAttached()) {
            mUIOption.showError(msg);
        }
    }

    /**
     * Passes the ready entity, whose videoPath and recordPath point at the local files, to the
     * view.
     */
    private void showVideo(ResultEntity data) {
        if (isAttached()) {
            mUIOption.startDownload(data);
        }
    }

    /**
     * Per-file completion is not acted on; the view changes only once both files are done.
     */
    @Override
    public void downloadFileSuccess(int i, String s, String s1) {

    }

    /**
     * Wrapped in ensureRunOnMainThread so the view calls run on the main thread whichever thread
     * the manager reports from.
     */
    @Override
    public void downloadFileAllSuccess() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                hideDownloadLoading();
                showVideo(downloadVideo);
            }
        });
    }

    /**
     * When either file fails, both local files are deleted, so the existence check in
     * loadDubbingDetail cannot take a partial file for a cached one and the next try downloads
     * both again.
     */
    @Override
    public void downloadFileFailed(int i) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                hideDownloadLoading();
                showError("下载文件失败");
                FileSaveUtils.deleteFile(downloadVideo.localVideoPath);
                FileSaveUtils.deleteFile(downloadVideo.localExercisePath);
            }
        });
    }

}

/*
 * Presenter for a role-play practice screen. It binds a list of items to the view and plays each
 * item's reference or recorded audio, downloading remote audio into a cache directory first when
 * needed. It also drives the sound engine for recording, tracks which item is selected, and
 * submits answers. submitAnswers picks one of several submission paths from two flags: isOrdered,
 * set in bindItems, and whether a cached answer record was found at construction. Network requests
 * run on the io scheduler and deliver results on the main thread, with a loading indicator shown
 * before and hidden after. Every view call goes through mUIOption and is skipped when no view is
 * attached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.RolePlayView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业逻辑
 */
public class WorkPresenter extends XSCommonPresenter<RolePlayView> {
    //当前播放类型，为 1 时按设置的倍速播放
    private int playMode = 0;
    /**
     * Item list set in bindItems; every position sent to the view is the item's indexOf position
     * in this list.
     */
    private List<RolePlayEntity> items;
    /**
     * Selected item: bindItems sets it to the first item, and selectItem replaces or clears it.
     */
    private RolePlayEntity currentItem;
    /**
     * Mirrors the last selected flag passed to selectItem; it is not read back from the sound
     * engine.
     */
    private boolean recordingActive;
    /**
     * Passed into every answer entry, and chooses between the ordered and unordered branches of
     * submitAnswers.
     */
    private boolean isOrdered;
    /**
     * Only written by setSubmitting and read by isSubmitting; no request in this class changes it.
     */
    private boolean submitting;
    /**
     * Becomes true only when a submitWork request succeeds.
     */
    private boolean submitted;
    private String title;
    private String subtitle;
    /**
     * Shared player instance; startPlayback pauses whatever it is playing before starting new
     * audio.
     */
    private final IJKAudioRecorder audioPlayer = IJKAudioRecorder.getInstance();
    /**
     * Sound engine owned by this presenter and deleted in onDestroy.
     */
    private final XSSoundEngineHelper soundEngine = XSSoundEngineHelper.newInstance();
    private final String downloadDir = CachePaths.getTaskRecordDownloadDir();
    /**
     * One manager for every download; playAudioUrl replaces its callback on each new download.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);

    /**
     * Cached answer record; when null, cacheAvailable is false and items are bound disabled.
     */
    private AnswerRecord practiceCache;
    private boolean cacheAvailable;



    /**
     * Both fields are fixed here, so cache availability does not change for the presenter's
     * lifetime.
     */
    public WorkPresenter(Intent intent) {
        practiceCache = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(AnswerRecord.class);
        cacheAvailable = practiceCache != null;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCacheAvailable() {
        return cacheAvailable;
    }


    /**
     * A null list does nothing, not even storing the title. Each item gets this presenter as
     * scoreState, enabled set to cache availability, its position as index, and hasRecorded true
     * only at position 0. For example, three items get indices 0, 1, 2 and hasRecorded true,
     * false, false.
     */
    public void bindItems(List<RolePlayEntity> items, String title, String subtitle, boolean isOrdered) {
        if (items != null) {
            int i = 0;
            for (RolePlayEntity item : items) {
                item.scoreState = this;
                item.enabled = isCacheAvailable();
                item.index = i;
                item.hasRecorded = i == 0;
                i++;
            }
            this.items = items;
            // An empty list leaves currentItem as it was, but the list is still rendered.
            if (ListUtils.isNotEmpty(this.items)) {
                currentItem = this.items.get(0);
            }
            // Null or empty titles become "", so the request maps built later never receive null.
            this.title = TextUtils.isEmpty(title) ? "" : title;
            this.subtitle = TextUtils.isEmpty(subtitle) ? "" : subtitle;
            this.isOrdered = isOrdered;
            showItems(items);

            // Without a cached record the answers are sent right away with remindGo false, so the
            // last item is flagged as last and no score is shown.
            if (!isCacheAvailable()) {
                submitWork(false);
            }
        }
    }

    private void showItems(List<RolePlayEntity> items) {
        if (isAttached()) {
            mUIOption.renderItems(items);
        }
    }

    /**
     * 更新条目状态
     */
    public void updateItemState(RolePlayEntity item, boolean pressed) {
        // An item not found in the list gives indexOf -1, and that value is passed to the view
        // unchanged.
        if (isAttached()) {
            int i = items.indexOf(item);
            mUIOption.updateItemState(i, pressed);
        }
    }

    /**
     * 刷新条目
     */
    public void refreshItem(RolePlayEntity item) {
        if (isAttached()) {
            int i = items.indexOf(item);
            mUIOption.refreshItem(i);
        }
    }

    /**
     * 播放条目音频
     *
     * @param callback
     * @param item
     */
    public void playItemAudio(RolePlayEntity item, AudioStateCallback callback) {
        // Mode 0 keeps startPlayback from applying the saved speed. The local file in remark is
        // tried first, then comment is used as a URL.
        String remark = item.remark;
        playMode = 0;
        if (FileUtil.isExisted(remark)) {
            startPlayback(callback, remark);
        } else {
            playAudioUrl(callback, item.comment);
        }
    }

    /**
     * Resolves a URL to a cache path by adding ".mp3" when the URL lacks it. If that file exists
     * it is played; otherwise it is downloaded and this method runs again. An empty URL reports a
     * play error at once.
     */
    private void playAudioUrl(final AudioStateCallback callback, final String url) {
        if (!TextUtils.isEmpty(url)) {
            String destination = FileUtil.getAudioPath(url);
            String ext = ".mp3";
            boolean isMp3 = url.endsWith(ext);
            if (!isMp3) {
                destination = destination + ext;
            }
            if (FileUtil.isExisted(destination)) {
                startPlayback(callback, destination);
            } else {
                onDownloadStart();
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                String[] split = url.split("/");
                String fileType = "mp3";
                // The file name is the last path segment, with ".mp3" added for non-mp3 URLs; for
                // example ".../b.wav" becomes "b.wav.mp3", matching the derived destination.
                String localFileName = split[split.length - 1] + (isMp3 ? "" : ext);
                // Without a usable name, the overload without file type and name is used.
                if (TextUtils.isEmpty(localFileName)) {
                    fileDownloadEntity.setFileDownloadInfo("-AC32DS43_00101", url, downloadDir);
                } else {
                    fileDownloadEntity.setFileDownloadInfo("-AC32DS43_00101", url, downloadDir, fileType, localFileName);
                }
                // Progress and completion of the whole batch are ignored; only the single-file
                // success and failure callbacks act.
                downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadProgress(int totalSize, int currentSize) {
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> finishedList) {
                    }

                    @Override
                    public void downloadFilesFailed(int errorCode, String errorMessage, FileDownloadEntity fileDownloadEntity) {
                        onDownloadFailed();
                        callback.audioPlayError();
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
                        onDownloadSuccess();
                        // Re-entering with the same URL plays the file once it is found at the
                        // derived path.
                        playAudioUrl(callback, url);
                    }
                });
                downloadManager.startDownloadTask(fileDownloadEntity);
            }
        } else {
            callback.audioPlayError();
        }

    }

    private void onDownloadSuccess() {
        if (isAttached()) {
            mUIOption.showDownloadSuccess();
        }
    }

    private void onDownloadFailed() {
        if (isAttached()) {
            mUIOption.showDownloadFailed();
        }
    }

    private void onDownloadStart() {
        if (isAttached()) {
            mUIOption.showDownloadStart();
        }
    }

    /**
     * Pausing first keeps one stream at a time. Speed is set from the saved "audioPlaySpeed"
     * preference only in mode 1, and the callback is registered after playback is requested.
     */
    private void startPlayback(AudioStateCallback callback, String remark) {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlaying();
        }
        if (playMode == 1) {
            audioPlayer.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        }
        audioPlayer.onPlay(true, remark);
        audioPlayer.regist(callback);
    }

    /**
     * 播放本地音频
     */
    public void playItemPreview(RolePlayEntity item, AudioStateCallback callback) {
        // Mode 1 applies the saved speed. The user's own recording path is tried first, then
        // audioUrl through the download path, and with neither a play error is reported.
        String localAudioPath = item.audioPath;
        playMode = 1;
        if (FileUtil.isExisted(localAudioPath)) {
            startPlayback(callback, localAudioPath);
        } else {
            String audioUrl = item.audioUrl;
            if (!TextUtils.isEmpty(audioUrl)) {
                playAudioUrl(callback, audioUrl);
            } else {
                callback.audioPlayError();
            }
        }
    }

    /**
     * 开始录音
     *
     * @param item
     */
    public void startRecording(RolePlayEntity item, XSSoundEngineHelper.XSSoundCallBack callBack) {
        // The callback must be set before startRecord so results reach it; the reference text
        // comes from preferText on the sentence text and evaluation.
        soundEngine.setSoundCallBack(callBack);
        soundEngine.startRecord(EvalEntity.newPreInstance(InteractiveDataParser.preferText(item.sentenceText, item.evaluation)));
    }

    /**
     * 条目被选中
     *
     * @param item
     * @param selected
     */
    public void selectItem(RolePlayEntity item, boolean selected) {
        // Picking a different item resets the old one's hasRecorded and redraws it. For example,
        // if A is current and B is selected, A.hasRecorded becomes false and B becomes current.
        // Deselecting clears currentItem, and reselecting the same item leaves its flag alone.
        recordingActive = selected;
        if (currentItem != null && currentItem != item) {
            currentItem.hasRecorded = false;
            refreshItemView(currentItem);
        }
        if (selected) {
            currentItem = item;
        } else {
            currentItem = null;
        }
    }

    private void refreshItemView(RolePlayEntity item) {
        if (isAttached()) {
            // Unlike refreshItem, this also passes the item itself to the view.
            mUIOption.refreshItemView(items.indexOf(item), item);
        }
    }

    /**
     * 是否有正在录音
     */
    public boolean isRecordingActive() {
        return recordingActive;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        soundEngine.stopRecord();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    //全部item提交
    public void submitWork(boolean remindGo) {
        // params and count are built separately from the same title and subtitle. Each item adds
        // an answer with its score level as text, its color key, an empty string and isOrdered.
        // The last flag goes only on the final item when remindGo is false; with three items it
        // lands on index 2, and with remindGo true no entry is flagged.
        Map<String, Object> params = AnalyticsParams.createResultParams(title, subtitle);
        Map<String, Object> count = AnalyticsParams.createResultParams(title, subtitle);
        int destPos = items.size() - 1;
        int i = 0;
        for (RolePlayEntity item : items) {
            boolean isLast = !remindGo && i == destPos;
            AnalyticsParams.putQuestionAnswer(params, item.sentenceId, String.valueOf(item.scoreLevel), item.colorKey, "", isOrdered, isLast);
            i++;
        }
        LogUtils.error(params.toString());

        // Loading is shown before the request and hidden on both success and error.
        showLoading();
        Api.instance().getTaskService().submitWorkByXTBC(params, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        // A score of 0, not complete and not redo is shown only when the caller
                        // asked for it with remindGo.
                        submitted = true;
                        if (remindGo) {
                            showScore(0, false, false);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 3001 shows the token-expired view. Other errors go to the default
                        // handler, and loading is hidden.
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * 提交单个条目
     *
     * @param item
     */
    public void submitSingleItem(RolePlayEntity item) {
        // Sends one answer entry, flagged as last when the item is the final element of the list;
        // submitted is not changed.
        int destPos = items.size() - 1;

        Map<String, Object> params = AnalyticsParams.createResultParams(title, subtitle);
        Map<String, Object> count = AnalyticsParams.createResultParams(title, subtitle);

        AnalyticsParams.putQuestionAnswer(params, item.sentenceId,
                String.valueOf(item.scoreLevel),
                item.colorKey,
                "",
                isOrdered,
                items.indexOf(item) == destPos);
        LogUtils.error(params.toString());
        showLoading();
        // Same request and error handling as submitWork, but success only hides loading.
        Api.instance().getTaskService().submitWorkByXTBC(params, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * 更新提交答案
     *
     * @param result
     */
    public void updateLocalAnswer(JSONObject result, String contentId) {
        // Rebuilds the cached answersJson in order, putting a newly built answer (content id,
        // overall score, raw result) in place of every entry whose content_id matches. If nothing
        // matches, the list is unchanged and the new answer is not added.
        try {
            List<JSONObject> temp = new ArrayList<>();
            //构建单项
            JSONObject answerJson = InteractiveDataParser.buildAnswerJson(contentId,
                    String.valueOf(InteractiveDataParser.getOverallScore(result)),
                    result.toString());
            //解析总项
            JSONArray answersJson = new JSONArray(practiceCache.answersJson);
            for (int i = 0; i < answersJson.length(); i++) {
                // Each element is read as text and parsed, so entries stored as strings or as
                // objects both become JSONObjects.
                String answerJsonString = answersJson.optString(i);
                JSONObject jsonObject = new JSONObject(answerJsonString);
                String localContentId = jsonObject.optString("content_id");
                if (TextUtils.equals(localContentId, contentId)) {
                    temp.add(answerJson);
                } else {
                    temp.add(jsonObject);
                }
            }

            JSONArray temArray = new JSONArray();
            for (JSONObject jsonObject : temp) {
                temArray.put(jsonObject);
            }
            // Assigned only after the whole loop, so a JSONException leaves the cached answers
            // unchanged.
            practiceCache.answersJson = temArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交作业
     */
    public void submitAnswers() {
        // Nothing is sent unless every item has a color key. Ordered with cache goes to
        // submitPractice3, and ordered without cache to submitWithCategory. Unordered with cache
        // shows the empty state, and unordered without cache calls submitWork(true).
        if (checkAllSaved()) {
            if (isOrdered) {
                if (isCacheAvailable()) {
                    submitPractice3();
                } else {
                    submitWithCategory();
                }
            } else {
                if (isCacheAvailable()) {
                    showEmptyState();
                } else {
                    submitWork(true);
                }
            }
        }

    }

    /**
     * Stops at the first item with an empty color key, showing the save-error text and that item's
     * position. A null or empty list passes.
     */
    private boolean checkAllSaved() {
        if (ListUtils.isNotEmpty(items)) {
            int i = 0;
            for (RolePlayEntity item : items) {
                if (TextUtils.isEmpty(item.colorKey)) {
                    showSubmitError(ResourceUtils.formatString(R.string.ssound_txt_save_error_and_again_work));
                    showItemError(i);
                    return false;
                }
                i++;
            }
        }
        return true;
    }

    private void showEmptyState() {
        if (isAttached()) {
            mUIOption.showEmptyState();
        }
    }

    /**
     * Chains requests: the answers are sent, then a category submission follows only when the
     * response data list is not empty. Otherwise the chain completes with no values, and loading
     * is hidden on the main thread. The hide is posted because the flatMap function does not run
     * on the main-thread observer.
     */
    private void submitWithCategory() {
        Map<String, Object> params = AnalyticsParams.createResultParams(title, subtitle);
        Map<String, Object> count = AnalyticsParams.createResultParams(title, subtitle);
        // This local copy shadows the field for the loop below.
        final List<RolePlayEntity> items = this.items;
        int destPos = items.size() - 1;
        int index = 0;
        for (RolePlayEntity item : items) {
            AnalyticsParams.putQuestionAnswer(params, item.sentenceId,
                    String.valueOf(item.scoreLevel),
                    item.colorKey,
                    "",
                    isOrdered,
                    index == destPos);
            index++;
        }
        LogUtils.error(params.toString());
        showLoading();
        Api.instance().getTaskService().submitWorkByXTBC(params, count)
                .flatMap(new Function<BaseEntity<List<String>>, ObservableSource<BaseEntity<XSSubmitResEntity>>>() {
                    @Override
                    public ObservableSource<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> value) throws Exception {
                        boolean notEmpty = ListUtils.isNotEmpty(value.data);
                        if (notEmpty) {
                            Map<String, Object> map = AnalyticsParams.createResultParams(title);
                            AnalyticsParams.putCategory(map, subtitle);
                            return Api.instance().getTaskService().submitCategoryTask(map);
                        }
                        AndroidSchedulers.mainThread().scheduleDirect(() -> hideLoading());
                        return Observable.empty();
                    }
                })
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> value) throws Exception {
                        return value != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> value) {
                        // Null data only hides loading. When isCompleteAll is set, a final
                        // submitAllTasks request is made with loading shown again. The early
                        // return skips the outer hideLoading, leaving the inner observer to hide
                        // it. Otherwise the score is shown as not complete.
                        XSSubmitResEntity data = value.data;
                        if (data != null) {
                            int totalScore = data.totalScore;
                            boolean completeAll = data.isCompleteAll;
                            boolean redo = data.isRedo();
                            if (completeAll) {//彻底ok
                                showLoading();
                                Map<String, Object> map = AnalyticsParams.createResultParamsWithMemo(title);
                                Api.instance().getTaskService().submitAllTasks(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> value) {
                                                // Shows the score and redo flag from the category
                                                // response, marked complete.
                                                showScore(totalScore, true, redo);
                                                hideLoading();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Loading is hidden first. Code 3001 shows the
                                                // token-expired view, 3002 shows the server's result
                                                // text, and other server codes use the default
                                                // handler. Non-server errors also show the
                                                // network-error view.
                                                hideLoading();
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    if (code == 3001) {
                                                        showTokenExpired();
                                                    } else if (code == 3002) {
                                                        String msg = ((XSServerException) e).result;
                                                        showServerMessage(msg);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    showNetworkError();
                                                    super.onError(e);
                                                }
                                            }
                                        });
                                return;
                            } else {
                                showScore(totalScore, false, redo);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the inner observer, there is no 3002 branch here; non-server
                        // errors still show the network-error view as well.
                        hideLoading();
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            showNetworkError();
                            super.onError(e);
                        }
                    }
                });

    }

    /**
     * The view's parameter order differs: subtitle and title come before the redo and complete
     * flags.
     */
    private void showScore(int totalScore, boolean complete, boolean redo) {
        if (isAttached()) {
            mUIOption.showScore(totalScore, subtitle, title, redo, complete);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNetworkError();
        }
    }

    private void showTokenExpired() {
        if (isAttached()) {
            mUIOption.showTokenExpired();
        }
    }

    private void showServerMessage(String message) {
        if (isAttached()) {
            mUIOption.showServerMessage(message);
        }
    }


    /**
     * Set only by outside callers; it is not checked before any request here.
     */
    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    /**
     * 停止任何的播放
     */
    public void pausePlayback() {
        // Pauses only when the shared player is playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlaying();
        }
    }

    @Override
    protected void onDestroy() {
        // After this the callback is unregistered and the engine deleted, so recording must not
        // start again.
        super.onDestroy();
        audioPlayer.pausePlaying();
        audioPlayer.unregist();
        soundEngine.deleteEngine();
    }

    private void submitPractice3() {
        // Sends the cached record, including any edits from updateLocalAnswer, and casts the
        // response data to PracticeSubmitEntity. No loading indicator is used, and only onNext is
        // overridden, so errors go to XSObserver's own handling.
        Map<String, Object> params = AnalyticsParams.createLessonParams(practiceCache);
        Api.instance().getPracticeService().submitPractice(params)
                .map(entity -> (PracticeSubmitEntity) entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity value) {
                        if (isAttached()) {
                            mUIOption.showPracticeResult(value);
                        }

                    }
                });

    }

    /**
     * Passes the formatted save-error text to the view.
     */
    private void showSubmitError(String txtSaveErrorAndAgainWork) {
        if (isAttached()) {
            mUIOption.showSubmitError(txtSaveErrorAndAgainWork);
        }
    }

    /**
     * The position comes from checkAllSaved's loop counter, which follows list order.
     */
    private void showItemError(int i) {
        if (isAttached()) {
            mUIOption.showItemError(i);
        }
    }
}

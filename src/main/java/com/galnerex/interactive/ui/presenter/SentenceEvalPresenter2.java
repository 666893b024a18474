/*
 * Runs a one-item-at-a-time pronunciation evaluation over the items parsed from the task entity
 * carried in the intent, resuming at the first unanswered item. For each item it plays the
 * reference audio, records and scores the learner through the sound engine, and shows the score.
 * It then either submits the answer to the server or, in review mode, keeps it in a local list.
 * The Next action advances currentIndex, and after the last item it builds an AnswerRecord for the
 * result page. The flow is held together by shared fields: currentIndex, currentWordId,
 * overallScore, lastResult, autoAdvance, isClickNext, submitting and submitted. The recorder and
 * engine are created in attach, so attach must run before any playback or recording.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;

import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.EvalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the recorder and engine callback interfaces because attach registers this presenter
 * as the listener on both, so playback completion, scoring results and re-evaluation counts all
 * arrive on this object.
 */
public class SentenceEvalPresenter2 extends XSCommonPresenter<EvalView> implements AudioStateCallback, XSSoundEngineHelper.ReEvalNumListener, XSSoundEngineHelper.XSSoundCallBack {
    private String taskId;
    private String recordDir;
    private String downloadDir;
    private IJKAudioRecorder audioRecorder;
    private XSSoundEngineHelper soundEngine;
    /**
     * Filled from taskEntity.content in initTask; currentIndex indexes into it, and most reads are
     * guarded by ListUtils.isValidIndex so an out-of-range index does nothing.
     */
    List<XSUnFinishWordEntity> unfinishedWords;

    /**
     * When true, the end of reference playback starts recording automatically; it is set on resume
     * and after each advance, and cleared once recording starts so it fires at most once per item.
     */
    private boolean autoAdvance = false;
    /**
     * Holds the last "overall" value from the engine; a result without that key leaves the
     * previous score in place.
     */
    int overallScore;
    int currentIndex = 0;
    /**
     * The latest engine result, kept so playRemoteAudio can read its "audioUrl" when no local
     * recording exists.
     */
    private JSONObject audioInfo = null;

    private boolean reviewMode;
    private String analyticsDate;
    private String recordPath;
    private DownLoadManagerNew downloadManager;
    private InteractiveAnswerDetail taskEntity;
    private String currentWordId;
    /**
     * Raw engine result serialized into the submitted answer; submitAnswer calls toString on it,
     * so onResult must have run for the current item first.
     */
    private JSONObject lastResult;
    /**
     * Distinguishes a submit started by the Next button, which must advance afterwards, from other
     * submits that only refresh the next-button state.
     */
    private boolean isClickNext = false;
    /**
     * Used only in review mode: answers are kept here keyed by word id instead of being sent, and
     * the whole array becomes AnswerRecord.answer at the end.
     */
    private JSONArray answerList = new JSONArray();
    /**
     * 0 selects word scoring ("en.word.score") and word-style result text; any other value selects
     * sentence scoring.
     */
    private int evalType;
    //是否正在提交
    private boolean submitting = false;
    //是否已提交成功 保证成功只提交一次
    private boolean submitted = false;

    public boolean isWordMode() {
        return evalType == 0;
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    /**
     * Reads the InteractiveAnswerDetail from IntentUtils, so the launching intent must carry one.
     * The date captured here later becomes startDate of the review-mode result record, and the
     * type 1 log marks the start of the task.
     */
    public void initTask(int evalType) {
        taskEntity = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(InteractiveAnswerDetail.class);
        taskId = taskEntity.taskId;
        reviewMode = taskEntity.reviewMode;
        analyticsDate = TimeUtil.getCurrentDateForAnalytics();
        this.evalType = evalType;
        recordDir = CachePaths.getRecordDir();
        downloadDir = CachePaths.getDownloadDir();
        // Created without a callback; downloadAudio installs one before each download.
        downloadManager = new DownLoadManagerNew(null);
        unfinishedWords = InteractiveDataParser.parseUnFinishWords(taskEntity.content);
        restoreProgress();
        uploadEsLog(1, "");
    }

    /**
     * With no answered content, or "[]", it starts at item 0. Otherwise findSentenceDoneIndex
     * derives the resume index from the content and the answered content, and a resume message is
     * shown. Both paths set autoAdvance and show the countdown, so the first completed playback
     * leads straight into recording.
     */
    private void restoreProgress() {
        if (TextUtils.isEmpty(taskEntity.answeredContent) || TextUtils.equals("[]", taskEntity.answeredContent)) {
            currentIndex = 0;
            autoAdvance = true;
            showCountDown();
        } else {
            if (taskEntity != null) {
                currentIndex = InteractiveDataParser.findSentenceDoneIndex(taskEntity.content, taskEntity.answeredContent);
                autoAdvance = true;
                showCountDown();
                showMessage(ResourceUtils.formatString(R.string.ssound_txt_start_before));
            }
        }
    }

    /**
     * Logging is skipped when taskId is empty or in review mode; type 1 is sent from initTask and
     * type 2 with the word id on each submit.
     */
    private void uploadEsLog(int type, String wordId) {
        if (!TextUtils.isEmpty(taskId) && !isReviewMode()) {
            UploadESLogUtil.uploadToES(taskId, taskEntity.category, type, 1, wordId);
        }
    }

    /**
     * Sets currentWordId, which submitAnswer keys on; with an invalid index nothing changes and
     * the previous id stays.
     */
    public void showWord() {
        if (ListUtils.isValidIndex(unfinishedWords, currentIndex)) {
            XSUnFinishWordEntity likeWordEntity = unfinishedWords.get(currentIndex);
            currentWordId = String.valueOf(unfinishedWords.get(currentIndex).id);
            showEvalProgress(currentIndex + 1, unfinishedWords.size(), likeWordEntity.astring, likeWordEntity.sense1);
        }
    }

    /**
     * Sends the real duration of the reference file together with an estimate computed from the
     * item text, so the view gets both values.
     */
    public void reportPlayDuration() {
        long totalTime = FileUtil.getDuration(getCurrentAudioPath());
        if (ListUtils.isValidIndex(unfinishedWords, currentIndex)) {
            showPlayProgress(totalTime, InteractiveDataParser.estimateDurationMs(unfinishedWords.get(currentIndex).astring));
        }
    }

    public void playOrStop(boolean isStop) {
        if (!isStop) {
            playOriginal();
        } else {
            stopPlaying();
        }
    }

    /**
     * Re-registers this presenter before playing because the recorder comes from getInstance and
     * its callback must point here for audioPlayComplete to fire. Speed comes from the stored
     * "audioPlaySpeed" preference; a missing file shows a no-audio message instead.
     */
    public void playOriginal() {
        Log.i("CDLog", "播放原音");
        String path = getCurrentAudioPath();
        if (FileUtil.fileIsExists(path)) {
            audioRecorder.regist(this);
            audioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
            audioRecorder.onPlay(true, path);
            showPlaying();
        } else {
            showMessage(ResourceUtils.formatString(R.string.ssound_txt_no_audio));
        }
    }

    /**
     * Returns "" for an invalid index, which the fileIsExists check in playOriginal then treats as
     * a missing file.
     */
    private String getCurrentAudioPath() {
        String path = "";
        if (ListUtils.isValidIndex(unfinishedWords, currentIndex)) {
            path = FileUtil.getAudioPath(unfinishedWords.get(currentIndex).soundEngUrl);
        }
        return path;
    }


    /**
     * Prefers the local recording whose path stopRecord computed, and falls back to the server
     * copy referenced by the last engine result.
     */
    public void playRecording(boolean isStop) {
        if (!isStop) {
            if (FileUtil.fileIsExists(recordPath)) {
                audioRecorder.regist(this);
                audioRecorder.onPlay(true, recordPath);
                showRecordPlayback();
            } else {
                playRemoteAudio();
            }
        } else {
            stopPlaying();
        }
    }

    /**
     * Builds the remote name by appending ".mp3" to the result's audioUrl, e.g. "a/b" becomes
     * "a/b.mp3". It plays a cached copy if one exists, otherwise downloads it. With no result yet
     * nothing happens, and a result without "audioUrl" shows the no-audio message.
     */
    private void playRemoteAudio() {
        try {
            if (audioInfo != null) {
                String audioUrl = audioInfo.getString("audioUrl") + ".mp3";
                String audioPath = FileUtil.getAudioPath(audioUrl);
                if (FileUtil.fileIsExists(audioPath)) {
                    audioRecorder.onPlay(true, audioPath);
                    showRecordPlayback();
                } else {
                    downloadAudio(audioUrl);
                }
            }
        } catch (JSONException ignore) {
            showMessage(ResourceUtils.formatString(R.string.ssound_txt_no_audio));
        }
    }

    //下载
    private void downloadAudio(String url) {
        // Downloads only when storage allows. On completion it plays from
        // FileUtil.getAudioPath(url), the same path playRemoteAudio checks, so a later tap finds
        // the file locally.
        if (FileUtil.hasEnoughStorageSpace()) {
            showDownloading();
            // Despite its name this is the download task description (tag, url, target directory),
            // not a callback.
            FileDownloadEntity callback = new FileDownloadEntity();
            callback.setFileDownloadInfo("SSound", url, downloadDir);
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadProgress(int completed, int total) {

                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> filePathsList) {
                    hideDownloading();
                    String audioPath = FileUtil.getAudioPath(url);
                    audioRecorder.onPlay(true, audioPath);
                    showRecordPlayback();
                }

                @Override
                public void downloadFilesFailed(int code, String msg, FileDownloadEntity oneFileDownloadModel) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity filePath) {

                }
            });
            downloadManager.startDownloadTask(callback);
        } else {
            showNoSpace();
        }
    }


    /**
     * Updates the UI before stopping; onPlay(false, "") is the stop call used throughout this
     * presenter.
     */
    public void stopPlaying() {
        stopPlayUi();
        audioRecorder.onPlay(false, "");
    }

    private void stopPlayUi() {
        if (isAttached()) {
            mUIOption.showPlayStopped();
        }
    }

    /**
     * Fires after any playback, including the learner's own recording; only when autoAdvance is
     * set does it start recording, and clearing the flag keeps later playbacks from doing so
     * again.
     */
    @Override
    public void audioPlayComplete() {
        showPlayComplete();
        if (autoAdvance) {
            toggleRecord(false);
            autoAdvance = false;
        }
    }

    @Override
    public void audioPlayError() {
        showMessage("播放音频出错");
    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    /**
     * Starting a recording first stops any playback and clears autoAdvance. The core type follows
     * the mode, and preferText picks the reference text from the item's display text and its
     * evaluation text.
     */
    public void toggleRecord(boolean isStop) {
        if (isStop) {
            stopRecord();
        } else {
            audioRecorder.onPlay(false, "");
            autoAdvance = false;
            if (ListUtils.isValidIndex(unfinishedWords, currentIndex)) {
                String sentence = unfinishedWords.get(currentIndex).astring;
                String refText = unfinishedWords.get(currentIndex).evaluation;
                showSentence(sentence);
                String coreType = isWordMode() ? "en.word.score" : "en.sent.score";
                String param = InteractiveDataParser.preferText(sentence, refText);
                soundEngine.startRecord(param, coreType, recordDir, 1.07f);
            }
        }
    }

    @Override
    public void onReady() {
    }

    /**
     * Stores the result for both submission and remote playback, then reads the overall score. The
     * view update is posted through ensureRunOnMainThread so the view is touched on the main
     * thread whichever thread delivers the callback.
     */
    @Override
    public void onResult(final JSONObject result) {
        lastResult = result;
        audioInfo = result;
        final List<XSPhoneScoreEntity> atPhoneScoreItemList = new ArrayList<>();
        try {
            JSONObject EvalResultObject;
            if (result.has("result")) {
                EvalResultObject = result.getJSONObject("result");
                if (EvalResultObject.has("overall")) {
                    overallScore = EvalResultObject.getInt("overall");
                }
                // getJSONArray and getJSONObject(0) throw when "details" is missing or empty; the
                // catch below then skips the view update, leaving overallScore possibly already
                // updated.
                JSONArray detailArray = EvalResultObject.getJSONArray("details");
                JSONObject detailJsonObject = detailArray.getJSONObject(0);
                JSONObject mapJSON = PhoneUtils.getMapJSONObject();
                if (detailJsonObject.has("phone")) {
                    JSONArray atPhoneJsonArray = detailJsonObject.getJSONArray("phone");
                    for (int j = 0; j < atPhoneJsonArray.length(); j++) {
                        JSONObject atPhoneJsonObject = atPhoneJsonArray.getJSONObject(j);
                        String atChar = atPhoneJsonObject.getString("char");
                        String native_atChar = mapJSON.optString(atChar, null);
                        if (native_atChar == null) {
                            native_atChar = atChar;
                        }
                        double atScore = atPhoneJsonObject.getDouble("score");
                        XSPhoneScoreEntity atPhoneScoreItem = new XSPhoneScoreEntity();
                        atPhoneScoreItem.achar = native_atChar;
                        atPhoneScoreItem.score = atScore;
                        atPhoneScoreItemList.add(atPhoneScoreItem);
                    }
                }
                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        // The index is checked again because this runs later. Word mode shows
                        // phone-level text only for a single-word item and plain text otherwise;
                        // sentence mode shows per-character detail text.
                        if (isAttached() && ListUtils.isValidIndex(unfinishedWords, currentIndex)) {
                            String sentence = unfinishedWords.get(currentIndex).astring;
                            mUIOption.showEvalResult(
                                    result,
                                    String.valueOf(overallScore),
                                    InteractiveDataParser.getScoreColor(overallScore),
                                    InteractiveDataParser.getScoreBackground(overallScore),
                                    isWordMode() && InteractiveDataParser.isSingleWordText(sentence) ? InteractiveDataParser.buildPhoneScoreText(result) : null,
                                    isWordMode() ? new SpannableString(sentence) : InteractiveDataParser.buildCharDetailsText(result),
                                    unfinishedWords.get(currentIndex).sense);
                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int error, String resultErrMsg) {
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onEnd(com.engine.EvalResult result) {
        if (isAttached()) {
            mUIOption.showEvalEnd();
        }
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onRecordingBuffer(byte[] data, int buffSize) {
    }

    /**
     * Both numbers are shifted by one for display, e.g. count 0 with maxCount 2 is shown as 1 of
     * 3.
     */
    @Override
    public void reEvalNum(int count, int maxCount) {
        if (isAttached()) {
            mUIOption.showReEvalCount(count + 1, maxCount + 1);
        }
    }

    @Override
    public void reEvalComplete(String userId) {
        if (isAttached()) {
            mUIOption.onReEvalComplete(userId);
        }
    }

    public void setClickNext(boolean b) {
        isClickNext = b;
    }

    /**
     * Does nothing until showWord has set an item id. In review mode the answer replaces any
     * earlier entry for the same id, so re-recording overwrites rather than appends, and no
     * request is made. Otherwise it logs, checks the session and sends the answer.
     */
    public void submitAnswer() {
        if (TextUtils.isEmpty(currentWordId)) {
            return;
        }
        if (isReviewMode()) {
            JSONObject answerObject = InteractiveDataParser.buildAnswerJson(currentWordId, String.valueOf(overallScore), lastResult.toString());
            answerList = InteractiveDataParser.replaceAnswer(answerList, currentWordId, answerObject);
            showNextState(isClickNext);
        } else {
            uploadEsLog(2, currentWordId);
            if (InteractiveDataParser.checkSessionValid(taskId)) {
                Log.e("EvalSubmit", "saveData:-11111111- isClickNext: " + isClickNext);
                // Both maps come from the same factory, but only wrapParams receives the item's
                // answer before both are passed to the request.
                Map<String, Object> wrapParams = AnalyticsParams.createResultParams(taskId, String.valueOf(taskEntity.category));
                Map<String, Object> saveParams = AnalyticsParams.createResultParams(taskId, String.valueOf(taskEntity.category));
                AnalyticsParams.putQuestionAnswerNoPreview(wrapParams, currentWordId, String.valueOf(overallScore), lastResult.toString());
                // Set before the request so onNextClick returns early while it is in flight; the
                // handler below then sees isClickNext and advances.
                submitting = true;
                Api.instance().getTaskService().submitWorkByXTBC(wrapParams, saveParams)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new XSObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleSubmitResult((BaseEntity<List<String>>) o);
                            }

                            // Advances only for a Next-triggered submit. Example with 5 items:
                            // Next at index 4 moves to 5, and 5 + 1 > 5 fetches the cached answers
                            // for the result page; Next at index 3 moves to 4, and 5 > 5 is false,
                            // so the next item state is shown.
                            public void handleSubmitResult(BaseEntity<List<String>> data) {
                                Log.e("EvalSubmit", "saveData:-222222- isClickNext: " + isClickNext);
                                if (isClickNext) {
                                    autoAdvance = true;
                                    currentIndex++;
                                }
                                submitted = true;
                                submitting = false;
                                if (currentIndex + 1 > unfinishedWords.size()) {
                                    if (isClickNext) {
                                        AnswerRecord answerRecord = new AnswerRecord();
                                        answerRecord.taskId = taskId;
                                        answerRecord.category = taskEntity.category;
                                        answerRecord.content = taskEntity.content;
                                        fetchAnswerCache(answerRecord);
                                    }
                                } else {
                                    showNextState(isClickNext);
                                }
                                hideWaiting();
                            }

                            // Both flags are reset so the next Next press submits again. Server
                            // code 3001 always shows the server error; other errors reach the base
                            // observer handling only when the submit came from Next.
                            @Override
                            public void onError(Throwable e) {
                                hideWaiting();
                                submitted = false;
                                submitting = false;
                                if (e instanceof XSServerException) {
                                    XSServerException exception = (XSServerException) e;
                                    if (exception.code == 3001) {
                                        showServerError();
                                    } else if (isClickNext) {
                                        super.onError(e);
                                    }
                                } else if (isClickNext) {
                                    super.onError(e);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The result id is taskId when present, else the id stored in RouterPrefs. The returned string
     * is reduced by extractDataJson to the answer payload before the result page opens.
     */
    private void fetchAnswerCache(final AnswerRecord answerRecord) {
        String byResultId = RouterPrefs.getInstance(AppConfig.getInstance().getApplication()).getXtbcResultId();
        String resultId = !TextUtils.isEmpty(taskId) ? taskId : byResultId;
        Map<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(taskEntity.category));
        params.put("result_id", resultId);
        Api.instance().getTaskService().getJobAnswerCache(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onAnswerCache((String) o);
                    }

                    public void onAnswerCache(String data) {
                        String take = InteractiveDataParser.extractDataJson(data);
                        answerRecord.answer = take;
                        showResultPage(answerRecord);
                        hideWaiting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideWaiting();
                    }
                });
    }

    /**
     * The submitting indicator shows first, and isClickNext is set before the in-flight check so a
     * pending request will advance when it returns. An already submitted item, or any item in
     * review mode, advances directly; otherwise the item is submitted now and the response handler
     * advances.
     */
    public void onNextClick() {
        showSubmitting();
        setClickNext(true);
        if (submitting) {
            return;
        }
        if (submitted || isReviewMode()) {
            autoAdvance = true;
            currentIndex++;
            // Example with 3 items: advancing from index 2 to 3 gives 3 + 1 > 3, so the task is
            // finished. Review mode builds the record locally from answerList and the task extras,
            // while normal mode asks the server for the cached answers.
            if (currentIndex + 1 > unfinishedWords.size()) {
                final AnswerRecord answerRecord = new AnswerRecord();
                answerRecord.taskId = taskId;
                answerRecord.category = taskEntity.category;
                answerRecord.content = taskEntity.content;
                if (isReviewMode()) {
                    answerRecord.answer = answerList.toString();
                    answerRecord.extraInfo = taskEntity.extraInfo;
                    answerRecord.extraData = taskEntity.extraData;
                    answerRecord.extraValue = taskEntity.extraValue;
                    answerRecord.startDate = analyticsDate;
                    hideWaiting();
                    showResultPage(answerRecord);
                } else {
                    fetchAnswerCache(answerRecord);
                }
            } else {
                hideWaiting();
                showNextState(isClickNext);
            }
        } else {
            submitAnswer();
        }
    }


    public void cancelRecord() {
        soundEngine.cancelRecord();
    }

    /**
     * Creates the recorder and sound engine and registers this presenter for their callbacks;
     * fields used by playback and recording stay null until this runs.
     */
    @Override
    public void attach(IUIOption iuiOption) {
        super.attach(iuiOption);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(this);
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setSoundCallBack(this);
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        soundEngine.deleteEngine();
        audioRecorder.onPlay(false, "");
        cancelDownloads();
    }

    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * ----------------------------------------------UI交互 p->v---------------------------------
     */

    //正在提交
    private void showSubmitting() {
        // This helper and the ones below forward to the view only while attached, so callbacks
        // arriving after deAttach are dropped instead of reaching a detached view.
        if (isAttached()) {
            mUIOption.showSubmitting();
        }
    }

    //开启读秒页面
    private void showCountDown() {
        if (isAttached()) {
            mUIOption.showCountDown();
        }
    }

    private void showMessage(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    private void showEvalProgress(int position, int total, String word, String sense) {
        if (isAttached()) {
            mUIOption.showEvalProgress(position, total, word, sense);
        }
    }

    private void showPlayProgress(long totalTime, long expireTime) {
        if (isAttached()) {
            mUIOption.showPlayProgress(totalTime, expireTime);
        }
    }

    private void showPlaying() {
        if (isAttached()) {
            mUIOption.showPlaying();
        }
    }

    private void showPlayComplete() {
        if (isAttached()) {
            mUIOption.showPlayComplete();
        }
    }

    private void showSentence(String astring) {
        if (isAttached()) {
            mUIOption.showSentence(astring);
        }
    }

    /**
     * The engine is stopped only while attached, but recordPath is always recomputed from the
     * engine's token id so playRecording can find the local file.
     */
    public void stopRecord() {
        if (isAttached()) {
            mUIOption.showRecordStopped();
            soundEngine.stopRecord();
        }
        recordPath = FileUtil.getRecordPath(soundEngine.getTokenId());
    }

    private void showNextState(boolean isClickNext) {
        if (isAttached()) {
            mUIOption.showNextState(isClickNext);
        }
    }

    private void hideWaiting() {
        if (isAttached()) {
            mUIOption.hideWaiting();
        }
    }

    private void showServerError() {
        if (isAttached()) {
            mUIOption.showServerError();
        }
    }

    private void showResultPage(AnswerRecord answerRecord) {
        if (isAttached()) {
            mUIOption.showResultPage(answerRecord);
        }
    }

    private void showRecordPlayback() {
        if (isAttached()) {
            mUIOption.showRecordPlayback();
        }
    }

    private void showDownloading() {
        if (isAttached()) {
            mUIOption.showDownloading();
        }
    }

    private void hideDownloading() {
        if (isAttached()) {
            mUIOption.hideDownloading();
        }
    }

    private void showNoSpace() {
        if (isAttached()) {
            mUIOption.showNoSpace();
        }
    }

}

/*
 * Drives an interactive spoken-practice screen. startWork or startReview reads the launch
 * AnswerRecord from IntentUtils, parses it into ItemData rows, fetches any missing prompt audio,
 * then shows the list. Each recording goes through speechEngine, and onResultReceived writes the
 * result into a row and then either rewrites the local answer JSON (practice mode) or submits to
 * the server. onSubmitClick checks that every row has a result, then submits the lesson or the
 * category; a category that completes the work triggers a final all-task submission. attach must
 * run before any recording or playback because it creates the player and engine, and deAttach
 * releases them.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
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
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;

import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.view.PracticeView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动口语练习
 */

public class PracticeWorkPresenter extends XSCommonPresenter<PracticeView> {

    /**
     * Log type sent by uploadLog when a work or review session starts; submissions log type 2
     * instead.
     */
    private final int defaultType = 1;

    /**
     * Created in attach and released in deAttach; startRecording and stopRecording dereference it,
     * so attach must come first.
     */
    private XSSoundEngineHelper speechEngine;
    /**
     * Shared IJKAudioRecorder instance obtained in attach; its callback is unregistered in
     * deAttach.
     */
    private IJKAudioRecorder audioRecorder;
    /**
     * Only created when some prompt audio has to be fetched, so cancelDownloads checks it for
     * null.
     */
    private DownLoadManagerNew downloadManager;

    /* 通过Intent传进来的数据*/
    private AnswerRecord params = null;
    /**
     * Rows built from the AnswerRecord; cleared and refilled by each startWork or startReview and
     * indexed by position when a result arrives.
     */
    List<ItemData> items = new ArrayList<>();

    /* 作业id */
    private String workId;
    /**
     * Target folder for every queued download; set in prepareDownloads just before downloadAudio
     * reads it.
     */
    private String downloadDir;
    private int categoryId;
    /**
     * Parser mode handed to InteractiveDataParser; startReview forces 2, which also makes
     * onResultReceived resubmit the whole work instead of one row.
     */
    int workType = 0;
    /**
     * Index of the row being recorded, set by startRecording and read by submitSingle and
     * onResultReceived; the result is written to this row.
     */
    int position;
    /**
     * Row last touched by onItemStateChanged; its checked flag is cleared when another row takes
     * over.
     */
    private ItemData currentItem;


    //判断是否是完成状态
    private boolean isFinished;

    /* 练习模式还是作业模式，0：无；1：练习模式  */
    private int practiceFlag;

    /**
     * Loads the launch AnswerRecord and builds sentence rows. Practice mode is switched on before
     * the data check, so a record with lesson and practice ids but no answer or content JSON still
     * enters practice mode and then stops after the toast. prepareDownloads ends in showWorkList,
     * either at once or after downloading.
     */
    public void startWork(int type) {
        workType = type;
        params = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(AnswerRecord.class);
        if (!TextUtils.isEmpty(params.lessonId) && !TextUtils.isEmpty(params.practiceId)) {//开启练习模式
            enablePractice();
        }
        // The parser needs both JSON strings; without either, only the empty-data toast appears
        // and items keep their earlier contents.
        if (TextUtils.isEmpty(params.answerJson) || TextUtils.isEmpty(params.contentJson)) {
            showToast(AppConfig.getInstance().getApplication().getString(R.string.ssound_txt_empty_data));
            return;
        }

        workId = params.workId;
        categoryId = params.categoryId;
        // Logged before parsing; uploadLog drops it in practice mode or when workId is empty.
        uploadLog(defaultType, "");
        items.clear();

        //根据不同的题型解析出不同的实体类
        List<ItemData> itemDataList = InteractiveDataParser.buildSentenceItems(type, params, this);
        items.addAll(itemDataList);
        // If the parser returns no rows, currentItem keeps its previous value.
        if (ListUtils.isNotEmpty(items)) {
            currentItem = items.get(0);
        }
        prepareDownloads();
    }


    /**
     * Practice mode is one-way: nothing in this class sets practiceFlag back to 0.
     */
    public void enablePractice() {
        practiceFlag = 1;
    }

    /* 上传日志 */
    private void uploadLog(int type, String... ids) {
        // Logging covers only assigned work, so practice sessions and records without a workId
        // send nothing. ids carries the content ids involved, or a single empty string at session
        // start.
        if (TextUtils.isEmpty(workId) || isPracticeMode()) {
            return;
        }
        UploadESLogUtil.uploadToES(workId, categoryId, type, 2, ids);
    }

    /* 是否是练习模式*/
    public boolean isPracticeMode() {
        return practiceFlag == 1;
    }

    /**
     * Resolves each row's prompt audio. A tip that is not an existing file is replaced by a local
     * path built from the row's type plus .mp3, and only names still missing there are queued.
     * With nothing queued the list shows immediately; otherwise it shows after downloadCompleted.
     * Example: with three rows, where one tip exists and two map to absent files, two downloads
     * are queued.
     */
    private void prepareDownloads() {
        //判断题文件是否缓存
        List<String> itemUrls = new ArrayList<>();
        for (ItemData data : items) {
            if (!FileUtil.fileIsExists(data.tip)) {
                // The bare file name, not a full address, is what gets queued; downloadAudio pairs
                // it with downloadDir.
                String fileName = InteractiveDataParser.getRecordAudioPath(data.type) + ".mp3";
                data.tip = FileUtil.getAudioPath(fileName);
                if (!FileUtil.fileIsExists(data.tip)) {
                    itemUrls.add(fileName);
                }

            }

        }
        if (itemUrls.size() <= 0) {
            showWorkList();
            return;
        }
        downloadDir = CachePaths.getTaskRecordDownloadDir();
        downloadManager = new DownLoadManagerNew(null);
        downloadAudio(itemUrls);
    }

    /**
     * 下载音频文件
     */
    private void downloadAudio(List<String> urlList) {
        // Checked before anything is shown or queued; on low space the storage error is the only
        // outcome and the list is not shown on this path.
        if (!FileUtil.hasEnoughStorageSpace()) {
            showStorageError();
            return;
        }
        showPreparing();
        ArrayList<FileDownloadEntity> entites = new ArrayList<>();
        for (String key : urlList) {
            FileDownloadEntity entity = new FileDownloadEntity();
            // Each entry is tagged SSound and pairs the file name with downloadDir, so downloadDir
            // must be set before this call.
            entity.setFileDownloadInfo("SSound", key, downloadDir);
            entites.add(entity);
        }


        // The list is shown only from downloadCompleted; the per-file success, failure and
        // progress callbacks do nothing.
        downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> downloadList) {
                onDownloadComplete();
                showWorkList();
            }

            @Override
            public void downloadProgress(int progress, int taskId) {
                //不显示下载进度
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {

            }

            @Override
            public void downloadFilesFailed(int errorCode, String url, FileDownloadEntity entity) {

            }
        });
        downloadManager.startDownloadTask(entites);
    }

    /**
     * Does nothing when no download was ever prepared; deAttach calls it.
     */
    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * 点评页面接口信息
     */
    public void startReview() {
        // Review mode fixes workType at 2 and builds paragraph rows instead of sentence rows;
        // unlike startWork, it never enables practice mode. isFinished records whether the content
        // and answer JSON hold matching sentence counts, and later decides whether a full
        // submission also submits the category.
        workType = 2;
        params = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity(AnswerRecord.class);
        if (TextUtils.isEmpty(params.answerJson) || TextUtils.isEmpty(params.contentJson)) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_empty_data));
            return;
        }

        workId = params.workId;
        categoryId = params.categoryId;
        uploadLog(defaultType, "");
        items.clear();
        // Paragraph rows, parsed with workType 2.
        items.addAll(InteractiveDataParser.buildParagraphItems(workType, params, this));
        if (ListUtils.isNotEmpty(items)) {
            currentItem = items.get(0);
        }
        isFinished = InteractiveDataParser.isSentenceCountMatch(params.contentJson, params.answerJson);
        prepareDownloads();
    }

    /**
     * Moves the highlight to the row that changed. State 0 shows the loading indicator and leaves
     * the row unchecked, state 8 marks it checked, and any other state also unchecks it. Example:
     * moving from row 1 to row 3 with state 8 unchecks row 1 and scrolls to it, then checks row 3
     * and scrolls to row 3.
     */
    public void onItemStateChanged(int pos, ItemData itemData, int state) {
        boolean needLoading = false;
        switch (state) {
            case 0://开始录音
                setLoadingVisible(true);
                needLoading = false;
                break;

            case 8://结束录音，开始评测
                needLoading = true;
                break;
        }
        // Reference comparison; when the same row is reported again, only its checked flag and the
        // scroll change.
        if (currentItem != null && currentItem != itemData) {
            currentItem.checked = false;
            int oldPos = items.indexOf(currentItem);
            scrollToItem(oldPos);
        }
        currentItem = itemData;
        // itemData must not be null, since it becomes currentItem and is written here.
        currentItem.checked = needLoading;
        scrollToItem(pos);
    }


    /**
     * 停止录音
     */
    public void stopRecording() {
        // Requires attach to have created speechEngine.
        speechEngine.stopRecord();
    }

    /**
     * 播放题音频,原音跟录音
     */
    public void playAudio(String audioPath, int playType) {
        // A missing file only produces a toast. playType 1 applies the speed stored under
        // audioPlaySpeed; other types play at whatever speed the recorder was last given.
        boolean exist = FileUtil.fileIsExists(audioPath);
        if (exist) {
            if (playType == 1) {
                float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed");
                audioRecorder.setSpeed(speed);
            }
            audioRecorder.onPlay(true, audioPath);
        } else {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_no_audio));
        }
    }


    /**
     * 互动口语播放全部录音文件
     */
    public void playAudioList(List<String> list) {
        // Always applies the stored audioPlaySpeed first; the list is cast to ArrayList, so
        // callers must pass one.
        float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed");
        audioRecorder.setSpeed(speed);
        audioRecorder.onPlayList(true, (ArrayList) list);
    }

    /**
     * 停止播放音频
     */
    public void stopPlaying() {
        // Playback is stopped by calling onPlay with false and an empty path; deAttach uses this
        // too.
        audioRecorder.onPlay(false, "");
    }


    /**
     * 互动口语结束作业
     */
    public void submitWork(boolean checkSentence) {
        // Submits every row's answers at once. Content ids from all rows are collected for the log
        // first, and the session check runs after logging, so the log is sent even when submission
        // stops there.
        List<String> contentQuvIds = new ArrayList<>();
        int itemSize = items.size();
        for (int i = 0; i < itemSize; i++) {
            ItemData itemData = items.get(i);
            int count = itemData.answers.size();
            for (int j = 0; j < count; j++) {
                contentQuvIds.add(itemData.answers.get(j));
            }
        }
        uploadLog(2, contentQuvIds.toArray(new String[contentQuvIds.size()]));
        if (!InteractiveDataParser.checkSessionValid(workId)) {
            return;
        }

        // Both bodies start from the same work and category values; only commitTaskBody receives
        // the per-answer entries below, and ttsBody is sent as created.
        Map<String, Object> commitTaskBody = AnalyticsParams.createResultParams(workId, String.valueOf(params.categoryId));
        Map<String, Object> ttsBody = AnalyticsParams.createResultParams(workId, String.valueOf(params.categoryId));
        JSONArray resultArray = new JSONArray();
        // Each answer id adds an entry to commitTaskBody and a JSON string to resultArray, built
        // from the row's code and type.
        for (int j = 0; j < itemSize; j++) {
            ItemData data = items.get(j);
            int subCount = data.answers.size();
            for (int i = 0; i < subCount; i++) {
                String quvId = data.answers.get(i);
                AnalyticsParams.putQuestionAnswerNoPreview(commitTaskBody, quvId, data.code, data.type);
                String answerItem = InteractiveDataParser.buildAnswerJson(quvId, data.code, data.type).toString();
                resultArray.put(answerItem);
            }
        }
        // Merges in the stored answers: each entry of params.answerJson whose content_id was not
        // answered by a row is appended after the new ones. Example: stored a, b, c with rows
        // answering a and c gives new a, new c, then old b. A malformed answerJson is printed and
        // the entries already built are still submitted.
        try {
            JSONArray sourceResultArray = new JSONArray(params.answerJson);
            for (int i = 0; i < sourceResultArray.length(); i++) {
                String sourceResultStr = sourceResultArray.optString(i);
                JSONObject sourceResultObj = new JSONObject(sourceResultStr);
                String quvId = sourceResultObj.optString("content_id");
                if (!contentQuvIds.contains(quvId)) {
                    resultArray.put(sourceResultStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // answer is true here; checkSentence decides whether the answer record view opens once the
        // server accepts.
        submitToServer(commitTaskBody, ttsBody, resultArray, true, checkSentence);
    }

    /**
     * Submits only the row at position, using its single answer id rather than the answers list;
     * no result array is built, and with answer false the success handler does nothing more.
     */
    public void submitSingle() {
        ItemData data = items.get(position);
        uploadLog(2, data.answer);
        if (!InteractiveDataParser.checkSessionValid(workId)) {
            return;
        }
        Map<String, Object> commitTaskBody = AnalyticsParams.createResultParams(workId, String.valueOf(params.categoryId));
        Map<String, Object> ttsBody = AnalyticsParams.createResultParams(workId, String.valueOf(params.categoryId));

        AnalyticsParams.putQuestionAnswerNoPreview(commitTaskBody, data.answer, data.code, data.type);
        submitToServer(commitTaskBody, ttsBody, null, false, false);
    }

    /**
     * 提交接口
     */
    private void submitToServer(Map<String, Object> commitTaskBody, Map<String, Object> ttsBody, JSONArray resultArray, boolean answer, boolean checkSentence) {
        // The request runs on the io scheduler and its callbacks on the main thread. On success
        // with answer and checkSentence both true, the merged resultArray is shown as an answer
        // record, so resultArray must be non-null in that case; when isFinished is set, the
        // category is submitted as well.
        Api.instance().getTaskService().submitWorkByXTBC(commitTaskBody, ttsBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        handleSubmitResult(value);
                    }

                    public void handleSubmitResult(BaseEntity<List<String>> result) {
                        if (answer && checkSentence) {
                            // The record view gets the original content JSON together with the
                            // merged answers.
                            InteractiveAnswerDetail answerDetail = InteractiveAnswerDetail.create(workId, categoryId, "", params.contentJson, resultArray.toString());
                            showResultRecord(answerDetail, isFinished);
                            if (isFinished && checkSentence) {
                                submitCategory();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            // 3001 is handled as an expired token; other codes go to the base
                            // observer.
                            if (code == 3001) {
                                onTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Runs after whichever branch handled the error, so the view is told the
                        // request failed in every error case, expired tokens included.
                        onRequestFailed();
                    }
                });
    }

    /**
     * p becomes position, which later decides which row receives the result; recordings are stored
     * under CachePaths.getMyRecordDir().
     */
    public void startRecording(String text, int p, String textId, XSSoundEngineHelper.XSSoundCallBack callback) {
        speechEngine.setSoundCallBack(callback);
        position = p;
        speechEngine.startRecord(text, textId, CachePaths.getMyRecordDir(), 1.07f);
    }


    /**
     * 收到结果，提交结果。
     */
    public void onResultReceived(final JSONObject object, final ItemData item) {

        // The row update, view calls and submission all run on the main thread.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                //抽取子线程的结果解析
                ItemData itemNode = items.get(position);
                // The raw result JSON is stored in type; checkWorkSaved treats an empty type as an
                // unsaved row, and the submit paths pass type along with code.
                itemNode.type = object.toString();
                InteractiveDataParser.fillItemResult(workType, itemNode, object);
                // The row written is items[position]; item only decides which row to scroll to.
                int pos = items.indexOf(item);
                scrollToItem(pos);
                if (isPracticeMode()) {  //练习模式，更新本地答题记录
                    updateWorkRecord(itemNode);
                } else {
                    // Outside practice mode, review resubmits the whole work without opening the
                    // record view (checkSentence false); other modes submit just this row.
                    if (workType == 2) {
                        submitWork(false);
                    } else {
                        submitSingle();
                    }
                }
            }
        });
    }

    /**
     * Rewrites params.answerJson locally. Each stored entry whose content_id equals the row's
     * answer is replaced by a freshly built entry, and all others are kept in order; an id not
     * already present is not appended. Example: stored a, b, c with answer b gives a, new b, c. On
     * malformed JSON the previous answerJson stays, because it is assigned only after the rebuild
     * succeeds.
     */
    private void updateWorkRecord(ItemData itemData) {
        try {
            List<JSONObject> list = new ArrayList<>();
            JSONObject answerItem = InteractiveDataParser.buildAnswerJson(itemData.answer, itemData.code, itemData.type);
            JSONArray sourceResultArray = new JSONArray(params.answerJson);
            for (int i = 0; i < sourceResultArray.length(); i++) {
                String sourceResultStr = sourceResultArray.optString(i);
                JSONObject sourceResultObj = new JSONObject(sourceResultStr);
                String quvId = sourceResultObj.optString("content_id");
                if (TextUtils.equals(quvId, itemData.answer)) {
                    list.add(answerItem);
                } else {
                    list.add(sourceResultObj);
                }
            }
            JSONArray resultArray = new JSONArray();
            for (JSONObject object : list) {
                resultArray.put(object);
            }
            params.answerJson = resultArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the audio player and the evaluation engine after the base attach; the recording and
     * playback methods need both. The registered callback ignores every playback event.
     */
    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long l) {

            }
        });
        speechEngine = XSSoundEngineHelper.newInstance();
    }

    /**
     * The base detach runs first; then playback stops, the player callback and engine are
     * released, and pending downloads are cancelled.
     */
    @Override
    public void deAttach() {
        super.deAttach();
        stopPlaying();
        audioRecorder.unregist();
        speechEngine.deleteEngine();
        cancelDownloads();
    }


    /**
     * Final submit, blocked while any row lacks a result. Practice mode submits the lesson through
     * submitPractice2, otherwise the category is submitted; each path hides the loading indicator
     * when its requests end.
     */
    public void onSubmitClick() {
        if (!checkWorkSaved()) {
            return;
        }
        showLoading();
        if (isPracticeMode()) {  //练习模式
            submitPractice2();
        } else {
            submitCategory();
        }
    }

    /* 提交前检查 是否还存在未保存的答案*/
    private boolean checkWorkSaved() {
        // Stops at the first row with an empty type, shows a toast and flags that row by index; an
        // empty list passes.
        if (ListUtils.isNotEmpty(items)) {
            int pos = 0;
            for (ItemData data : items) {
                if (TextUtils.isEmpty(data.type)) {
                    showToast(ResourceUtils.formatString(R.string.ssound_txt_save_error_and_again_work));
                    showItemError(pos);
                    return false;
                }
                pos++;
            }
            return true;
        }
        return true;
    }

    /**
     * Sends the lesson body built from params, maps the response to its PracticeSubmitEntity
     * through EntityDataMapper and hands it to the view; loading is hidden on success and on
     * error.
     */
    private void submitPractice2() {
        Map<String, Object> body = AnalyticsParams.createLessonParams(params);
        Api.instance().getPracticeService().submitPractice(body)
                .map(EntityDataMapper.getInstance())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity value) {
                        handlePracticeResult(value);
                    }

                    public void handlePracticeResult(PracticeSubmitEntity result) {
                        if(isAttached()) {
                            mUIOption.onPracticeSubmitted(result);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    public void submitCategory() {
        // Submits the category for this work. The response gives the total score, whether every
        // task is now complete and whether this is a redo. When complete, a second request submits
        // all tasks and the result screen opens only after it succeeds; otherwise the result shows
        // at once. A null data field shows nothing and only hides loading.
        Map<String, Object> body = AnalyticsParams.createResultParams(workId);
        AnalyticsParams.putCategory(body, String.valueOf(categoryId));
        Api.instance().getTaskService().submitCategoryTask(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> value) {
                        handleSubmitResult(value);
                    }

                    public void handleSubmitResult(BaseEntity<XSSubmitResEntity> result) {
                        XSSubmitResEntity resObj = result.data;
                        if (resObj != null) {
                            final int score = resObj.totalScore;
                            final boolean completeAll = resObj.isCompleteAll;
                            final boolean isRe = resObj.isRedo();

                            // The return below skips the outer hideLoading; the inner request
                            // hides loading itself on both success and error.
                            if (completeAll) {
                                showLoading();
                                Map<String, Object> body = AnalyticsParams.createResultParamsWithMemo(workId);
                                Api.instance().getTaskService().submitAllTasks(body)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> value) {
                                                handleSubmitResult(value);
                                            }

                                            public void handleSubmitResult(BaseEntity<Object> result) {
                                                showResult(score, true, isRe);
                                                hideLoading();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideLoading();
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    // 3001 is treated as an expired token and 3002 shows
                                                    // the server's result text; other server codes go to
                                                    // the base observer.
                                                    if (code == 3001) {
                                                        onTokenExpired();
                                                    } else if (code == 3002) {
                                                        String message = ((XSServerException) e).result;
                                                        showMessage(message);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    // Non-server errors get both the base handling and
                                                    // the network error view.
                                                    super.onError(e);
                                                    showNetworkError();
                                                }
                                            }
                                        });
                                return;
                            } else {
                                showResult(score, false, isRe);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Same handling as the inner request, except that 3002 gets no special
                        // case here.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                onTokenExpired();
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
     * Each helper below forwards one call to the view and does nothing when isAttached returns
     * false.
     */
    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNetworkError();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    /**
     * The view method takes isRe before completeAll, the reverse of this method's parameter order.
     */
    private void showResult(int score, boolean completeAll, boolean isRe) {
        if (isAttached()) {
            mUIOption.showSubmitResult(String.valueOf(categoryId), workId, score, isRe, completeAll);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showStorageError() {
        if (isAttached()) {
            mUIOption.showStorageError();
        }
    }

    private void showPreparing() {
        if (isAttached()) {
            mUIOption.showPreparing();
        }
    }

    private void onDownloadComplete() {
        if (isAttached()) {
            mUIOption.onDownloadComplete();
        }
    }

    private void onRequestFailed() {
        if (isAttached()) {
            mUIOption.onRequestFailed();
        }
    }

    private void onTokenExpired() {
        if (isAttached()) {
            mUIOption.onTokenExpired();
        }
    }

    private void showMessage(String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    private void showResultRecord(InteractiveAnswerDetail answerDetail, boolean isFinish) {
        if (isAttached()) {
            mUIOption.showResultRecord(answerDetail, isFinish);
        }
    }

    /**
     * Casts mUIOption to PracticeView for showWorkList; it is the only helper here that casts.
     */
    private void showWorkList() {
        if (isAttached()) {
            ((PracticeView) mUIOption).showWorkList(items);
        }
    }

    private void showToast(String msg) {
        if (isAttached()) {
            mUIOption.showToast(msg);
        }
    }

    private void showItemError(int pos) {
        if (isAttached()) {
            mUIOption.showItemError(pos);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (isAttached()) {
            mUIOption.setLoadingVisible(visible);
        }
    }


    public void setRecordingVisible(boolean recording) {
        if (isAttached()) {
            mUIOption.setRecordingVisible(recording);
        }
    }

    /**
     * Receives indexOf results from onItemStateChanged and onResultReceived as well as positions
     * from the caller.
     */
    public void scrollToItem(int pos) {
        if (isAttached()) {
            mUIOption.scrollToItem(pos);
        }
    }


}

/*
 * Runs one open-question task, one section at a time. loadData parses the task JSON into the
 * static sections list and the texts list, and showCurrentItem hands the section at currentIndex
 * to the view, resets per-section flags and starts that section's audio. Edits are written
 * straight into the item objects. hasUnsavedChanges compares them against snapshot fields,
 * saveAnswerRecords waits for the shared upload queue to drain, and submitWork posts the answer.
 * On success it either moves on with nextItem or returns to the menu with persistAndExit,
 * depending on advanceOnSave.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.view.OpenQuestionView;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.parser.SectionParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for open questions: plays item audio, uploads answers and saves answer records.
 */

public class OpenQuestionPresenter extends XSCommonPresenter<OpenQuestionView> implements OpenQuestionHelper.OnQueueComplete {


    /**
     * saving is true while a submit request is running. advanceOnSave picks nextItem over
     * persistAndExit after a successful submit. submitPending marks a save waiting for the upload
     * queue, and submitFailed makes hasUnsavedChanges report true until a submit succeeds.
     */
    private boolean saving, advanceOnSave, submitPending, submitFailed;
    /**
     * Read with the same currentIndex as sections. getCurrentText has no fallback, so the index
     * must be valid for this list.
     */
    private List<String> texts = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and cleared by loadData when a new presenter is
     * built. Each entry is one section's list of RecordData, ImageItemData and InputData objects.
     */
    public static List<List> sections = new ArrayList<>();
    /**
     * Stays at -1 only until loadData replaces it with the index found for the folder name.
     */
    int currentIndex = -1;
    private IJKAudioRecorder recorder;
    private OpenQuestionHelper questionHelper;

    DataEntity data;
    private String workId;
    private String courseId;
    private int category;
    private DownLoadManagerNew downloader;
    private String audioDir;
    private boolean recording;
    private boolean playing;

    /**
     * The shared helper instance gets this presenter as its queue callback, so onComplete and
     * submitSuccess arrive here. loadData runs last, after audioDir is set, because SectionParser
     * receives audioDir.
     */
    public OpenQuestionPresenter() {
        questionHelper = OpenQuestionHelper.instance();
        questionHelper.setOnQueueComplete(this);
        recorder = IJKAudioRecorder.getInstance();
        audioDir = CachePaths.getTaskRecordDownloadDir();
        downloader = new DownLoadManagerNew(null);
        loadData();
    }

    private void loadData() {
        // sections is static, so entries left by an earlier presenter are dropped before parsing.
        sections.clear();
        IntentUtils intentUtils = IntentUtils.getInstance(AppConfig.getInstance().getApplication());
        InteractiveAnswerDetail popEntity = intentUtils.getEntity(InteractiveAnswerDetail.class);
        workId = popEntity.workId;
        courseId = popEntity.courseId;
        String folderName = popEntity.folderName;
        String str = popEntity.dataJson;
        Gson gson = new Gson();
        data = gson.fromJson(str, DataEntity.class);
        // The category string must be a decimal integer, because Integer.valueOf throws
        // NumberFormatException otherwise and construction fails.
        category = Integer.valueOf(data.getCategory());
        SectionParser.parseSections(sections, data, texts, audioDir, folderName, this);
        // The starting section is found by looking up the folder name among the section texts.
        currentIndex = SectionParser.findIndex(folderName, texts);
    }

    /**
     * Only stores the index. The caller must call showCurrentItem or onPositionSelected for the
     * view to change.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 下一题
     */
    public void onNextClick() {
        // Checks run in order: recording blocks first, then playback, then over-long text. Only
        // then does a save or an advance start.
        if (isRecording()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_recording));
        } else if (isPlaying()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_playing));
        } else if (!isTextLengthValid()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_text_error));
        } else {
            // Set before any save so the submit callback advances instead of exiting. If a submit
            // is already running, only this flag changes, and that running submit advances when it
            // succeeds.
            advanceOnSave = true;
            if (!saving) {
                // hasUnsavedChanges marks the current values as saved. It still reports changes
                // after a failed submit, so a retry submits these edits again.
                if (hasUnsavedChanges()) {
                    saveAnswerRecords();
                } else {
                    nextItem();
                }
            }
        }
    }

    /**
     * 保存 或者退出
     */
    private void saveOrExit() {
        // Does not touch advanceOnSave. When it is false, a successful submit ends in
        // persistAndExit rather than nextItem.
        if (!isTextLengthValid()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_text_error));
            return;
        }
        if (saving) {
            return;
        }
        if (hasUnsavedChanges()) {
            saveAnswerRecords();
        } else {
            persistAndExit();
        }
    }

    private void saveAnswerRecords() {
        // The progress message stays up until submitWork's callback hides it, so with uploads
        // queued it also covers the wait for onComplete.
        showSavingMessage("正在保存作答记录");
        // With uploads still queued, the submit is left to onComplete, which fires when the queue
        // drains and submits the pending save.
        if (questionHelper.getQueueSize() == 0) {
            submitWork();
        } else {
            submitPending = true;
        }
    }

    /**
     * Valid when every InputData text has at most 1500 characters, so 1500 passes and 1501 fails.
     * A section with no inputs is valid.
     */
    private boolean isTextLengthValid() {
        boolean legal = true;
        for (Object bean : getCurrentItems()) {
            if (bean instanceof InputData) {
                InputData data = (InputData) bean;
                if (data.text.length() > 1500) {
                    legal = false;
                }
            }
        }
        return legal;
    }

    /**
     * Both maps are built from workId and category, but only the first receives the answer fields.
     * saving is set before the request, and results arrive on the main thread, so flag changes and
     * view calls stay on that thread.
     */
    private void submitWork() {
        Map<String, Object> pNewResult = AnalyticsParams.createResultParams(workId, String.valueOf(category));
        Map<String, Object> tParaNewResult = AnalyticsParams.createResultParams(workId, String.valueOf(category));
        AnalyticsParams.putQuestionAnswer(pNewResult, getCurrentText(), buildResourceJson(), getLastTextContent());
        saving = true;
        Api.instance().getTaskService().submitWorkByXTBC(pNewResult, tParaNewResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On any failure the progress is hidden and saving is cleared, so another
                        // save can start. submitFailed forces the next hasUnsavedChanges to return
                        // true.
                        LogUtils.debug("保存失败,请重试");
                        hideProgress();
                        saving = false;
                        submitFailed = true;
                        // Server code 3001 shows the quota dialog. Any other failure shows a
                        // message, and the user can retry.
                        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                            showQuotaExceeded();
                        } else {
                            showToast("保存失败,请重试");
                        }
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> bean) {
                        handleSubmitSuccess(bean);
                    }

                    // submitFailed is cleared before navigating. nextItem already resets saving
                    // and advanceOnSave through resetFlags, and the trailing saving = false covers
                    // the persistAndExit branch.
                    public void handleSubmitSuccess(BaseEntity<List<String>> bean) {
                        LogUtils.debug("保存成功");
                        submitFailed = false;
                        if (advanceOnSave) {
                            nextItem();
                        } else {
                            persistAndExit();
                        }
                        hideProgress();
                        saving = false;
                    }
                });
    }

    /**
     * Returns the text of the last InputData in the section, or an empty string when there is
     * none. For inputs "a" then "b" it returns "b".
     */
    private String getLastTextContent() {
        String text = "";
        for (Object bean : getCurrentItems()) {
            if (bean instanceof InputData) {
                InputData data = (InputData) bean;
                text = data.text;
            }
        }
        return text;
    }

    /**
     * Builds one {"url","type"} object per record or image item, in item order. RecordData gives
     * audioUrl as the url and hint as the type, while ImageItemData gives hint as the url (set by
     * submitSuccess) and key as the type. On JSONException it returns the objects added so far.
     */
    private String buildResourceJson() {
        JSONArray ans = new JSONArray();
        try {
            for (Object entity : getCurrentItems()) {
                if (entity instanceof RecordData) {
                    String type = ((RecordData) entity).hint;
                    String url = ((RecordData) entity).audioUrl;
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    obj.put("type", type);
                    ans.put(obj);
                } else if (entity instanceof ImageItemData) {
                    String type = ((ImageItemData) entity).key;
                    String url = ((ImageItemData) entity).hint;
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    obj.put("type", type);
                    ans.put(obj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ans.toString();
    }

    /**
     * No bounds check here, because showCurrentItem handles stepping past the last section.
     */
    public void nextItem() {
        currentIndex = currentIndex + 1;
        showCurrentItem();
    }

    public void showCurrentItem() {
        resetFlags();
        // Past the end, the index is clamped to the last section and the task exits to the menu.
        // With 3 sections and currentIndex 3, it becomes 2 and persistAndExit runs.
        if (sections.size() <= currentIndex) {
            currentIndex = sections.size() - 1;
            persistAndExit();
        } else {
            updateButtonStates();
            subscribeItemStreams();
            if (isAttached()) {
                // The second argument is true on the last section, for example index 2 of 3.
                mUIOption.showItems(getCurrentItems(), currentIndex == sections.size() - 1);
            }
        }
    }


    /**
     * Reads the content entry for the current section on the computation scheduler. Its first
     * element is taken as the list of ContentBean, and beans are split by whether order_time is
     * non-empty.
     */
    private void subscribeItemStreams() {
        Observable.just(currentIndex)
                .observeOn(Schedulers.computation())
                .flatMap(index -> Observable.fromIterable((List<DataEntity.ContentBean>) ((List) data.getContent().get(currentIndex)).get(0)))
                .groupBy(bean -> ListUtils.isNotEmpty(((DataEntity.ContentBean) bean).getOrder_time()))
                .flatMap(booleanIntegerGroupedFlowable -> {
                    boolean key = booleanIntegerGroupedFlowable.getKey();
                    // items with an order_time list follow it, the others only play their audio
                    if (key) {
                        return booleanIntegerGroupedFlowable.doOnNext(bean -> {
                            DataEntity.ContentBean next = (DataEntity.ContentBean) bean;
                            for (String temp : next.getOrder_time()) {
                                LogUtils.debug(temp);
                                // Only "play_time" starts playback in this switch. Each order_time
                                // entry is also logged.
                                switch (temp) {
                                    case "play_time":
                                        playAudioCount(next);
                                        break;
                                    case "wait_time":
                                        double waitTime = XSNumberFormatUtils.stringFormatDouble(next.getWait_time());
                                        break;
                                    case "answer_time":
                                        double answerTime = XSNumberFormatUtils.stringFormatDouble(next.getAnswer_time());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        return booleanIntegerGroupedFlowable.doOnNext(bean -> playAudioCount((DataEntity.ContentBean) bean));
                    }
                })
                .subscribe();

    }

    /**
     * The local file is audioDir plus the file name taken from audio_url, so it must already be
     * downloaded there. A playnumber of "2" gives two onPlay calls.
     */
    private void playAudioCount(DataEntity.ContentBean bean) {
        int playCount = XSNumberFormatUtils.stringFormatInt(bean.getPlaynumber());
        String audioUrl = bean.getAudio_url();
        String name = FileUtil.getFileNameByUrl(audioUrl);
        String audioPath = audioDir + name;
        for (int i = 0; i < playCount; i++) {
            playAudioFile(audioPath);
        }
    }

    private void playAudioFile(String audioPath) {
        LogUtils.error("playAudio: " + audioPath);
        // Nothing plays when the path is empty or the file is missing. No download is tried on
        // this path.
        if (!TextUtils.isEmpty(audioPath) && FileUtil.isExisted(audioPath)) {
            recorder.onPlay(true, audioPath);
        }
    }

    /**
     * Called on every section display. It leaves submitPending and submitFailed untouched, so a
     * queued save or a failed submit carries over to the next section.
     */
    private void resetFlags() {
        advanceOnSave = false;
        saving = false;
    }

    /**
     * Blocked while recording or playing. When the caller reports changes, saveOrExit may still
     * exit if hasUnsavedChanges finds nothing to send.
     */
    public void onRecordStateChanged(boolean hasChanges) {
        if (isRecording()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_recording));
        } else if (isPlaying()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_playing));
        } else if (hasChanges) {
            saveOrExit();
        } else {
            persistAndExit();
        }
    }

    /**
     * Snapshots are RecordData.remark for recordPath, ImageItemData.remark for imagePath and
     * InputData.hint for text. For text "abc" with hint "ab" it returns true and sets hint to
     * "abc". The loop never stops early, so every snapshot is updated.
     */
    private boolean hasUnsavedChanges() {
        boolean needSave = false;
        for (Object bean : getCurrentItems()) {
            if (bean instanceof RecordData) {
                RecordData audioEntity = (RecordData) bean;
                String localPath = audioEntity.recordPath;
                if (!TextUtils.equals(localPath, audioEntity.remark)) {
                    needSave = true;
                }
                // Calling this also records the current values as saved. A second call with no
                // edits in between returns false, unless the last submit failed.
                audioEntity.remark = localPath;
            }
            if (bean instanceof ImageItemData) {
                ImageItemData entity = (ImageItemData) bean;
                String path = entity.imagePath;
                if (!TextUtils.equals(path, entity.remark)) {
                    needSave = true;
                }
                entity.remark = path;
            }

            if (bean instanceof InputData) {
                InputData et = (InputData) bean;
                String text1 = et.text;
                if (!TextUtils.equals(text1, et.hint)) {
                    needSave = true;
                }
                et.hint = text1;
            }
        }
        return needSave || submitFailed;
    }

    /**
     * Stores a MenuEntity carrying category, workId and courseId through IntentUtils before
     * opening the menu route, so the menu can read it back.
     */
    private void persistAndExit() {
        MenuEntity menuEntity = MenuEntity.create("");
        menuEntity.category = String.valueOf(category);
        menuEntity.workId = workId;
        menuEntity.courseId = courseId;
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(menuEntity);
        AppRouter.getInstance().openInteractiveAnswerMenu();
    }

    /**
     * Save shows when every item kind present is complete. Next shows when Save does, or when
     * every kind present is still incomplete. A filled record with an empty input gives Save false
     * and Next false. An empty record with an empty input gives Next true, and an empty section
     * shows both.
     */
    public void updateButtonStates() {
        boolean showNext = false;
        // has edit text
        boolean hasInput = false;
        boolean hasText = true;
        // has image item
        boolean hasImage = false;
        boolean hasPic = true;
        // has record item
        boolean hasRecord = false;
        boolean hasAudio = true;
        for (Object bean : getCurrentItems()) {
            if (bean instanceof RecordData) {
                hasRecord = true;
                // Any record without a path, or any recording or playback in progress, counts as
                // missing audio.
                if (TextUtils.isEmpty(((RecordData) bean).recordPath) || isRecording() || isPlaying()) {
                    hasAudio = false;
                }
            }
            if (bean instanceof ImageItemData) {
                hasImage = true;
                if (TextUtils.isEmpty(((ImageItemData) bean).imagePath)) {
                    hasPic = false;
                }
            }
            if (bean instanceof InputData) {
                hasInput = true;
                InputData data = (InputData) bean;
                if (TextUtils.isEmpty(data.text)) {
                    hasText = false;
                }
            }
        }
        boolean showSave = false;
        showSave = hasRecord ? hasAudio : true;
        showSave = hasImage ? showSave && hasPic : showSave;
        showSave = hasInput ? showSave && hasText : showSave;

        showNext = hasRecord ? !hasAudio : true;
        showNext = hasImage ? showNext && !hasPic : showNext;

        showNext = (showSave || (hasInput ? showNext && !hasText : showNext));
        // The middle flag is true for a section whose image item still has no picture.
        updateButtons(showSave, hasImage && !hasPic, showNext);
    }

    /**
     * Called only when playLocalAudio actually starts playback, not on a download or a missing
     * file.
     */
    public interface PlayCallback {
        void onPlayStarted();
    }

    /**
     * The url must not be null. Both "http" and "https" urls take the download path, and anything
     * else is treated as a local file path.
     */
    public void playOrDownload(String url, PlayCallback callback) {
        if (url.startsWith("http")) {
            downloadAndPlay(url, callback);
        } else {
            playLocalAudio(url, callback);
        }
    }

    public void playAudio(String url) {
        playOrDownload(url, null);
    }

    private void playLocalAudio(String url, PlayCallback callback) {
        File audio = new File(url);
        if (TextUtils.isEmpty(url) || audio == null || !audio.exists()) {
            showToast(ResourceUtils.formatString(R.string.ssound_txt_no_audio));
            return;
        }
        // While something is already playing, the request is dropped and the callback is not
        // called.
        if (!recorder.isPlaying()) {
            recorder.onPlay(true, url);
            if (callback != null) {
                callback.onPlayStarted();
            }
        }
    }

    /**
     * The callback on the shared downloader is replaced on every call, so only the latest request
     * plays on completion. The file goes into audioDir, and the storage check runs before any view
     * change.
     */
    private void downloadAndPlay(String url, PlayCallback callback) {
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showDownloading();
            }
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("SSound", url, audioDir);
            downloader.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {
                    if (isAttached()) {
                        mUIOption.hideDownloading();
                        String audioPath = FileUtil.getAudioPath(url);
                        RecordData entity = findRecordEntity();
                        entity.recordPath = audioPath;
                        // remark is set to the same path, so the downloaded audio does not count
                        // as an unsaved change.
                        entity.remark = audioPath;
                        playLocalAudio(audioPath, callback);
                    }
                }


                @Override
                public void downloadProgress(int i, int i1) {

                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {

                }

                @Override
                public void downloadFilesFailed(int i, String s, FileDownloadEntity fileDownloadEntity) {

                }
            });
            downloader.startDownloadTask(entity);
        } else {
            if (isAttached()) {
                mUIOption.showStorageNotEnough();
            }
        }
    }

    public void cancelDownloads() {
        if (downloader != null) {
            downloader.cleanAllTask();
        }
    }

    /**
     * onPlay with false stops playback, and it is only sent while the recorder reports playing.
     */
    public void stopPlayback() {
        if (recorder.isPlaying()) {
            recorder.onPlay(false, "");
        }
    }

    /**
     * An out-of-range index such as -1 or one past the end falls back to the last section.
     * sections must not be empty, or get(-1) throws.
     */
    private List getCurrentItems() {
        return ListUtils.isIndexValid(sections, currentIndex) ? sections.get(currentIndex) : sections.get(sections.size() - 1);
    }

    // current section text(original text)
    private String getCurrentText() {
        return texts.get(currentIndex);
    }

    /**
     * Moves the view to the position, then recomputes buttons for the changed item.
     */
    public void onPositionSelected(int pos) {
        showIndex(pos);
        updateButtonStates();
    }

    /**
     * Sets imagePath on the first ImageItemData only and selects its position in the list. For
     * [InputData, ImageItemData] that is position 1. Lists with no image item are left as they
     * are.
     */
    public void applyAudioPath(List items, String path) {
        int pos = 0;
        for (Object entity : items) {
            if (entity instanceof ImageItemData) {
                ((ImageItemData) entity).imagePath = path;
                onPositionSelected(pos);
                break;
            }
            pos++;
        }
    }

    public void uploadCurrentAnswer() {
        for (Object entity : getCurrentItems()) {
            if (entity instanceof ImageItemData) {
                String text = ((ImageItemData) entity).text;
                String type = ((ImageItemData) entity).key;
                String path = ((ImageItemData) entity).imagePath;
                path = path.replace("file://", "");
                uploadAnswer(type, path);
                break;
            }
        }
    }

    /**
     * When offline, a toast shows and nothing is queued. Otherwise the upload joins the helper's
     * queue, and its result returns through submitSuccess, with onComplete firing once the queue
     * drains.
     */
    public void uploadAnswer(String type, String path) {
        if (!XSNetUtils.isNetAvailable()) {
            showToast("网络链接不可用");
        } else {
            OpenQuestionHelper.UploadResultEntity ret = OpenQuestionHelper.UploadResultEntity.createEntity(workId, getCurrentText(), type, path);
            questionHelper.addUploadRunnable(ret);
        }
    }

    public void notifyRecordingState(boolean isStart) {
        if (isAttached()) {
            mUIOption.showRecordingState(isStart);
        }
    }

    /**
     * The recording and playing flags are set by callers. The presenter only reads them to block
     * navigation and to compute button state.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * These view helpers do nothing once the view is detached, so late callbacks are dropped.
     */
    private void showToast(String text) {
        if (isAttached()) {
            mUIOption.showToast(text);
        }
    }

    private void showIndex(int index) {
        if (isAttached()) {
            mUIOption.showIndex(index);
        }
    }

    private void updateButtons(boolean showSave, boolean isImageText, boolean showNext) {
        if (isAttached()) {
            mUIOption.updateButtons(showSave, isImageText, showNext);
        }
    }

    private void showSavingMessage(String msg) {
        if (isAttached()) {
            mUIOption.showSavingMessage(msg);
        }
    }

    private void hideProgress() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }

    private void showQuotaExceeded() {
        if (isAttached()) {
            mUIOption.showQuotaExceeded();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is the shared instance from the constructor, and destroying it here ends the
        // queue this presenter registered on.
        super.onDestroy();
        if (questionHelper != null) {
            questionHelper.destroy();
        }
    }

    @Override
    public void onComplete() {
        // Only a pending save submits here. Without one, a drained queue sends nothing.
        if (submitPending) {
            submitPending = false;
            submitWork();
        }
    }

    @Override
    public void submitSuccess(XSOpenQuestionCallBackInfoEntity entity) {
        // Type "2" is handled as a recording: the local file is renamed into the my-record
        // directory under the server's file name, and audioUrl takes the server url for
        // buildResourceJson. For a url ending in "abc.mp3", recordPath becomes getMyRecordDir() +
        // "abc.mp3". remark keeps the old path, so the next hasUnsavedChanges reports a change.
        String type = entity.answer_resource.type;
        String url = entity.answer_resource.url;
        String fileNameByUrl = FileUtil.getFileNameByUrl(url);
        if (TextUtils.equals("2", type)) {
            RecordData recData = findRecordEntity();
            if (recData != null) {
                FileUtil.changeFileName(recData.recordPath, CachePaths.getMyRecordDir() + fileNameByUrl);
                recData.recordPath = CachePaths.getMyRecordDir() + fileNameByUrl;
                recData.audioUrl = url;
            }
        } else {
            // Any other type sets the first image item's hint to the uploaded url, which
            // buildResourceJson sends as that item's url.
            ImageItemData answerData = findAnswerEntity();
            if (answerData != null) {
                answerData.hint = entity.answer_resource.url;
            }
        }
    }

    /**
     * Returns the first ImageItemData of the current section, or null when it has none.
     */
    private ImageItemData findAnswerEntity() {
        ImageItemData answerData = null;
        for (Object dataInfo : getCurrentItems()) {
            if (dataInfo instanceof ImageItemData) {
                ImageItemData info = (ImageItemData) dataInfo;
                answerData = info;
                break;
            }
        }
        return answerData;
    }

    /**
     * Returns the first RecordData of the current section, or null when it has none.
     */
    private RecordData findRecordEntity() {
        RecordData recData = null;
        for (Object dataInfo : getCurrentItems()) {
            if (dataInfo instanceof RecordData) {
                RecordData info = (RecordData) dataInfo;
                recData = info;
                break;
            }
        }
        return recData;
    }
}

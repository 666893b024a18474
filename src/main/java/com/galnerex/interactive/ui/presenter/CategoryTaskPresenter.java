/*
 * Runs a category task made of sentence answers. It reads an AnswerRecord from the IntentUtils
 * store and turns it into DictationItem rows, then sends each changed answer to the server one at
 * a time. loadFromIntent must run first, because it fills items, the ids and the screenshot folder
 * that the submit paths use. An item counts as pending while its answer differs from
 * originalAnswer. submitAll sends the first pending sentence and, once that succeeds, calls
 * submitCategory. submitCategory calls submitAllTasks when the server reports isCompleteAll. Every
 * view call is skipped while no view is attached.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.CategoryTaskView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 逐题作答并提交分类任务
 */
public class CategoryTaskPresenter extends XSCommonPresenter<CategoryTaskView> {
    /**
     * Record read in loadFromIntent; stays null when the store holds none.
     */
    private AnswerRecord taskEntity;
    private int category;
    /**
     * Filled from the record's resultId field; sent with every request and passed to showScore.
     */
    private String taskId;
    /**
     * Filled from the record's taskId field; used only as the screenshot folder name.
     */
    private String resultId;
    /**
     * Same list handed to the view by showItems; rows are changed in place (selected, answer,
     * originalAnswer) and then redrawn.
     */
    private List<DictationItem> items = new ArrayList<>();

    /**
     * -1 means no row is selected; each read is guarded by ListUtils.isIndexValid.
     */
    private int selectedIndex = -1;

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    private String saveDir;
    /**
     * Null until attach runs, so playAudio and stopAudio need an attached presenter.
     */
    private IJKAudioRecorder recorder;

    public String getTaskId() {

        return taskId;
    }

    /**
     * The record comes from IntentUtils, not from the argument. With no record or an empty
     * answerJson, it only shows the empty-data message and leaves the earlier state in place.
     */
    public void loadFromIntent(Parcelable parcelable) {
        taskEntity = IntentUtils
                .getInstance(AppConfig.getInstance().getApplication())
                .getEntity(AnswerRecord.class);
        if (taskEntity == null || TextUtils.isEmpty(taskEntity.answerJson)) {
            String message = ResourceUtils.formatString(R.string.ssound_txt_empty_data);
            showError(message);
            return;
        }
        category = taskEntity.category;
        taskId = taskEntity.resultId;
        resultId = taskEntity.taskId;
        // Clearing first makes a repeated load replace the rows instead of appending them.
        items.clear();
        items.addAll(InteractiveDataParser.buildDictationItems(taskEntity));
        refreshItems();
        // Runs after resultId is set, because the folder path ends with it.
        prepareSaveDir();
    }

    private void prepareSaveDir() {
        String currentData = TimeUtil.getTodayData();
        // Gives, for example, <shot dir><today>/<resultId>/ with each sentence's picture inside.
        saveDir = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication())
                + currentData + File.separator + resultId + File.separator;
        new File(saveDir).mkdirs();
    }

    /**
     * Any failure of the capture is swallowed, so a sentence is still submitted without its
     * picture.
     */
    private void saveScreenshot(String sentenceId) {
        try {
            String filePath = saveDir + sentenceId + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), filePath);
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs an attached view; otherwise the message is dropped.
     */
    private void showError(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    public void refreshItems() {
        if (isAttached()) {
            mUIOption.showItems(items);
        }
    }

    public void refreshSelection() {
        if (isAttached()) {
            mUIOption.updateSelection(selectedIndex);
        }
    }

    /**
     * A call while audio is already playing is ignored rather than restarting on the new url.
     */
    public void playAudio(String url) {
        if (!recorder.isPlaying()) {
            recorder.onPlay(true, url);
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // Passing false with an empty url tells the shared recorder to stop.
        recorder.onPlay(false, "");
    }

    /**
     * Moves the selection flag from the old row to the new one, refreshing the view after each
     * change. An out-of-range index is still stored, so no row shows as selected. It then sends
     * the first edited row. For example, selecting row 2 while row 0 holds "cat" against an
     * originalAnswer of "" submits row 0.
     */
    public void selectItem(int index) {
        //description 取消之前选中的一项
        if (ListUtils.isIndexValid(items, selectedIndex)) {
            DictationItem preEntity = items.get(selectedIndex);
            preEntity.selected = false;
            refreshSelection();
        }

        //description 选中新的一项
        selectedIndex = index;
        if (ListUtils.isIndexValid(items, selectedIndex)) {
            DictationItem currentEntity = items.get(selectedIndex);
            currentEntity.selected = true;
            refreshSelection();
        }

        DictationItem item = findUnsubmitted();
        if (item != null) {
            submitSentence(item, false, true);
        }
    }

    /**
     * Stops at the first row whose answer is null or empty; an empty list returns false.
     */
    private boolean hasEmptyAnswer() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DictationItem tempEntity = items.get(i);
            if (TextUtils.isEmpty(tempEntity.answer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * description 查找未提交的句子
     */
    private DictationItem findUnsubmitted() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DictationItem submitEntity = items.get(i);
            if (!TextUtils.equals(submitEntity.answer, submitEntity.originalAnswer)) {
                submitEntity.originalAnswer = submitEntity.answer;
                return submitEntity;
            }
        }
        return null;
    }

    /**
     * An invalid index returns without any effect. Setting both fields to the same value keeps
     * findUnsubmitted from sending this answer a second time.
     */
    public void submitAnswer(int index, String answer) {
        if (!ListUtils.isIndexValid(items, index)) {
            return;
        }
        DictationItem entity = items.get(index);
        entity.selected = false;
        entity.originalAnswer = answer;
        entity.answer = answer;
        // Runs while selectedIndex still holds the old value, so the view redraws the row that was
        // selected before the reset to -1.
        refreshSelection();
        selectedIndex = -1;
        submitSentence(entity, false, false);
    }

    /**
     * 提交句子
     *
     * @param entity 当前提交的句子
     */
    private void submitSentence(final DictationItem entity,
                                final boolean finishCategory, final boolean updateSubmitted) {
        // The screenshot is taken before the submitting state is shown and is named after the
        // row's contentId.
        saveScreenshot(entity.contentId);
        // Both maps are built from the same values; only params receives the answer.
        Map<String, Object> params = AnalyticsParams.createResultParams(taskId, String.valueOf(category));
        Map<String, Object> extraParams = AnalyticsParams.createResultParams(taskId, String.valueOf(category));
        // Sends originalAnswer, which submitAnswer or findUnsubmitted set to the current answer
        // just before this call.
        AnalyticsParams.putQuestionAnswer(params, entity.contentId, entity.originalAnswer, true);
        showSubmitting();
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(params, extraParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<List<String>>) o);
                    }

                    public void handleResult(BaseEntity<List<String>> answer) {
                        // finishCategory is true only from submitAll, so the category goes out
                        // only after this sentence succeeds.
                        if (finishCategory) {
                            submitCategory();
                        }
                        // Only the selectItem path sets this flag. It copies the answer again, so
                        // an edit made while the request ran also counts as sent.
                        if (updateSubmitted) {
                            entity.originalAnswer = entity.answer;
                            refreshSelection();
                        }
                        hideSubmitting();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        // Server code 3001 shows the limit notice; other errors go to the base
                        // observer. The submitting state is hidden in every case.
                        if (exception instanceof XSServerException) {
                            int code = ((XSServerException) exception).code;
                            if (code == 3001) {
                                showLimitReached();
                            } else {
                                super.onError(exception);
                            }
                        } else {
                            super.onError(exception);
                        }
                        hideSubmitting();
                    }
                });
    }

    private void showSubmitting() {
        if (isAttached()) {
            mUIOption.showSubmitting();
        }
    }

    /**
     * Takes the shared recorder and registers a callback whose methods do nothing; deAttach
     * unregisters it.
     */
    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        recorder = IJKAudioRecorder.getInstance();
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long time) {

            }

            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        recorder.unregist();
    }

    private void hideSubmitting() {
        if (isAttached()) {
            mUIOption.hideSubmitting();
        }
    }

    public void submitAll() {
        // findUnsubmitted runs only when no answer is empty, so an item is never marked as
        // submitted when the check stops the submit.
        DictationItem entity = hasEmptyAnswer() ? null : findUnsubmitted();
        // An empty answer shows the input-empty message. Otherwise a pending sentence is sent with
        // finishCategory set, or, with none pending, the category is submitted directly.
        if (hasEmptyAnswer()) {
            String message = ResourceUtils.formatString(R.string.ssound_txt_input_is_empty);
            showError(message);
        } else if (entity != null) {
            submitSentence(entity, true, false);
        } else {
            submitCategory();
        }
    }

    /**
     * Sends taskId and category. A reply with no data only hides the loading state. A reply with
     * data shows the score, or first submits all tasks when isCompleteAll is set.
     */
    private void submitCategory() {
        Map<String, Object> params = AnalyticsParams.createResultParams(taskId);
        AnalyticsParams.putCategory(params, String.valueOf(category));
        showLoading();
        Api.instance()
                .getTaskService()
                .submitCategoryTask(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseEntity<XSSubmitResEntity>) o);
                    }

                    public void handleResult(BaseEntity<XSSubmitResEntity> entity) {
                        XSSubmitResEntity serverData = entity.data;
                        if (serverData != null) {
                            // Copied into finals so the nested observer can pass them to
                            // showScore.
                            final int score = serverData.totalScore;
                            final boolean isCompleteAll = serverData.isCompleteAll;
                            final boolean reload = serverData.isRedo();
                            if (isCompleteAll) {
                                // Shown again so the indicator stays up across the second request.
                                showLoading();
                                Map<String, Object> params = AnalyticsParams.createResultParamsWithMemo(taskId);
                                Api.instance()
                                        .getTaskService()
                                        .submitAllTasks(params)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver() {
                                            @Override
                                            public void onNext(Object o) {
                                                handleResult((BaseEntity<Object>) o);
                                            }

                                            public void handleResult(BaseEntity<Object> o) {
                                                // allTask is true here; reload comes from the
                                                // category reply.
                                                showScore(score, true, reload);
                                                hideLoading();
                                            }

                                            @Override
                                            public void onError(Throwable exception) {
                                                // 3001 shows the limit notice and 3002 shows the
                                                // server's result text. Other server codes go to the
                                                // base observer. A non-server error also shows the
                                                // network-error view.
                                                if (exception instanceof XSServerException) {
                                                    int code = ((XSServerException) exception).code;
                                                    if (code == 3001) {
                                                        showLimitReached();
                                                    } else if (code == 3002) {
                                                        String result = ((XSServerException) exception).result;
                                                        showServerError(result);
                                                    } else {
                                                        super.onError(exception);
                                                    }
                                                    hideLoading();
                                                } else {
                                                    super.onError(exception);
                                                    hideLoading();
                                                    showNetworkError();
                                                }
                                            }
                                        });
                                // Returning skips the outer hideLoading, so only the nested
                                // observer clears the indicator.
                                return;
                            } else {
                                showScore(score, false, reload);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        // Same handling as a sentence submit: 3001 shows the limit notice, and the
                        // loading state is hidden in every case.
                        if (exception instanceof XSServerException) {
                            int code = ((XSServerException) exception).code;
                            if (code == 3001) {
                                showLimitReached();
                            } else {
                                super.onError(exception);
                            }
                        } else {
                            super.onError(exception);
                        }
                        hideLoading();
                    }
                });
    }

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

    private void showLimitReached() {
        if (isAttached()) {
            mUIOption.showLimitReached();
        }
    }

    private void showServerError(String message) {
        if (isAttached()) {
            mUIOption.showServerError(message);
        }
    }

    /** 显示分数 */
    private void showScore(int score, boolean allTask, boolean reload) {
        if (isAttached()) {
            mUIOption.showScore(String.valueOf(category), taskId, score, reload, allTask);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }
}

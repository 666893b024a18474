/*
 * Drives a word dictation. loadTask reads an InteractiveAnswerDetail, parses content.word from
 * questionJson into words, and moves index to the resume point when answers are cached. index is
 * the shared cursor: showCurrentWord, togglePlay, showHint and captureScreen all read
 * words.get(index), and only a successful submit advances it. After the last word succeeds, it
 * builds an AnswerRecord, fetches the answer cache into it and hands it to showResult. attach must
 * run before togglePlay, because it creates the recorder.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.DictationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词听写答题
 */
public class DictationPresenter extends XSCommonPresenter<DictationView> {
    /**
     * Null until attach.
     */
    private IJKAudioRecorder                   recorder;
    private List<XSUnFinishDictationEntity>    words      = new ArrayList<>();
    /**
     * Zero-based cursor into words; equals words.size() once every word is answered.
     */
    private int                                index      = 0;
    private String                             taskId;
    private String                             saveDir;
    private InteractiveAnswerDetail            taskEntity;
    /**
     * Set each time a word is shown.
     */
    private long                               startTime  = 0;
    /**
     * Id of the word last shown by showCurrentWord; submitAnswer does nothing while it is empty.
     */
    private String                             wordId;
    /**
     * True from the start of a request until its reply or error, which blocks a second submit.
     */
    private boolean                            submitting = false;

    /** 加载任务 */
    public void loadTask() {
        taskEntity = IntentUtils
                .getInstance(AppConfig.getInstance().getApplication())
                .getEntity(InteractiveAnswerDetail.class);
        if (taskEntity == null) {
            mUIOption.showMessage(ResourceUtils.formatString(R.string.ssound_txt_empty_data));
            return;
        }
        if (taskEntity == null) {
            mUIOption.showMessage(ResourceUtils.formatString(R.string.ssound_txt_empty_data));
            return;
        }
        try {
            // Expects questionJson shaped like {"content":{"word":[...]}}; only JSONException is
            // caught.
            JSONObject rootObject = new JSONObject(taskEntity.questionJson);
            JSONObject contentObject = rootObject.optJSONObject("content");
            JSONArray wordArray = contentObject.optJSONArray("word");
            int length = wordArray.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                JSONObject wordObject = wordArray.optJSONObject(i);
                String wordJson = wordObject.toString();
                // Each element is turned back into text and mapped by Gson onto the entity.
                XSUnFinishDictationEntity wordEntity = gson.fromJson(wordJson, XSUnFinishDictationEntity.class);
                words.add(wordEntity);
            }
            // The state is 1 when answerJson is neither empty nor "[]", and then index jumps to
            // the first unanswered word. With "[]" the state is 0 and index stays 0.
            int cash = 0;
            if (!TextUtils.isEmpty(taskEntity.answerJson) && !TextUtils.equals("[]", taskEntity.answerJson)) {
                cash = 1;
                index = InteractiveDataParser.findWordDoneIndex(taskEntity.questionJson, taskEntity.answerJson);
            }
            mUIOption.showAnswerCacheState(cash);
            taskId = taskEntity.taskId;
            // Runs after taskId is set, because the folder path ends with it.
            prepareSaveDir();
        } catch (JSONException exception) {
            mUIOption.showMessage(ResourceUtils.formatString(R.string.ssound_txt_parse_data_error));
        }
    }

    private void prepareSaveDir() {
        String currentData = TimeUtil.getTodayData();
        // Gives <shot dir><today>/<taskId>/, the folder captureScreen writes into.
        saveDir = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication())
                + currentData + File.separator + taskId + File.separator;
        File saveFile = new File(saveDir);
        boolean mkdirs = saveFile.mkdirs();
    }

    /**
     * Names the picture after the current word's id. Any exception, including an index past the
     * end, is dropped.
     */
    public void captureScreen() {
        try {
            XSUnFinishDictationEntity wordEntity = words.get(index);
            String wordId = String.valueOf(wordEntity.id);
            String filePath = saveDir + wordId + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), filePath);
        } catch (Exception exception) {
            return;
        }
    }

    /** 显示当前单词 */
    public void showCurrentWord() {
        // An empty list shows the parse error and leaves startTime and wordId unchanged.
        if (words.size() == 0) {
            String string = AppConfig
                    .getInstance()
                    .getApplication()
                    .getResources()
                    .getString(R.string.ssound_txt_parse_data_error);
            mUIOption.showMessage(string);
            return;
        }
        startTime = System.currentTimeMillis();
        XSUnFinishDictationEntity tempEntity = words.get(index);
        wordId = String.valueOf(tempEntity.id);
        int total = words.size();
        // Shows a one-based position; for example, index 4 of 5 words gives showProgress(5, 5,
        // true).
        int currentIndex = index + 1;
        boolean lastWord = total == currentIndex;
        mUIOption.showProgress(currentIndex, total, lastWord);
        String showTip = AppConfig
                .getInstance()
                .getApplication()
                .getResources()
                .getString(R.string.ssound_txt_tip);
        // Resets the hint area to the tip text in its hidden state.
        mUIOption.showHint(showTip, false);
    }

    /**
     * Stops and tells the view when audio is playing. Otherwise it plays the local path that
     * FileUtil derives from soundEngUrl, or shows the audio error when that url is empty.
     */
    public void togglePlay() {
        if (recorder.isPlaying()) {
            recorder.onPlay(false, "");
            mUIOption.onPlayStopped();
        } else {
            XSUnFinishDictationEntity tempEntity = words.get(index);
            String soundEngUrl = tempEntity.soundEngUrl;
            if (!TextUtils.isEmpty(soundEngUrl)) {
                recorder.onPlay(true, FileUtil.getAudioPath(soundEngUrl));
            } else {
                String errorAudio = ResourceUtils.formatString(R.string.ssound_txt_interactive_music_load_error);
                mUIOption.showMessage(errorAudio);
            }
        }
    }

    public void showHint(String text) {
        boolean showHint = false;
        String showTip = AppConfig
                .getInstance()
                .getApplication()
                .getResources()
                .getString(R.string.ssound_txt_tip);
        String resultStr = showTip;
        // Works as a toggle: passing the tip text shows the word's sense1 with true, and any other
        // text returns to the tip with false.
        if (TextUtils.equals(text, showTip)) {
            XSUnFinishDictationEntity tempEntity = words.get(index);
            resultStr = tempEntity.sense1;
            showHint = true;
        }
        mUIOption.showHint(resultStr, showHint);
    }

    /** 提交答案 */
    public void submitAnswer(String answer) {
        if (XSScreenUtils.isFastClick()) {
            mUIOption.showMessage("点击太快了");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            String string = ResourceUtils.formatString(R.string.ssound_txt_input_answer);
            mUIOption.showMessage(string);
            return;
        }
        if (TextUtils.isEmpty(wordId)) return;
        if (submitting) return;
        captureScreen();
        submitWork(answer);
    }

    private void submitWork(String answer) {
        showLoading();
        submitting = true;
        long endTime = System.currentTimeMillis();
        long millis = endTime - startTime;
        long second = millis / 1000;
        // Keyed by the entity's resultId and category, and not by taskId.
        Map<String, Object> params = AnalyticsParams.createResultParams(taskEntity.resultId, String.valueOf(taskEntity.category));
        Map<String, Object> extraParams = AnalyticsParams.
                createResultParams(taskEntity.resultId, String.valueOf(taskEntity.category));
        AnalyticsParams.putQuestionAnswer(params, answer, wordId);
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
                        // Advances only on success. With 5 words, the fifth success makes index 5,
                        // and 5 + 1 > 5 starts the result step.
                        index++;
                        int size = words.size();
                        if (index + 1 > size) {
                            //全部答题完成
                            AnswerRecord record = new AnswerRecord();
                            record.resultId = taskEntity.resultId;
                            record.category = taskEntity.category;
                            record.questionJson = taskEntity.questionJson;
                            record.taskId = taskId;
                            loadAnswerCache(record);
                        } else {
                            showNextWord();
                        }
                        // Runs while loadAnswerCache may still be in flight; that call hides the
                        // loading state again on success.
                        hideLoading();
                        submitting = false;
                    }

                    @Override
                    public void onError(Throwable exception) {
                        // Code 3001 shows the limit notice; every other error goes to the base
                        // observer.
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
                        // index is not advanced, so the same word can be submitted again.
                        hideLoading();
                        submitting = false;
                    }
                });
    }

    private void showLimitReached() {
        if (isAttached()) {
            mUIOption.showLimitReached();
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

    private void showNextWord() {
        if (isAttached()) {
            mUIOption.showNextWord();
        }
    }

    private void showResult(AnswerRecord record) {
        if (isAttached()) {
            mUIOption.showResult(record);
        }
    }

    /**
     * Sends category and result_id, pulls the data part out of the text reply and shows the
     * result. There is no onError override, so a failure goes to the base observer and showResult
     * is not called.
     */
    private void loadAnswerCache(final AnswerRecord record) {
        Map<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(taskEntity.category));
        params.put("result_id", taskEntity.resultId);
        Api.instance()
                .getTaskService()
                .getJobAnswerCache(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleAnswer((String) o);
                    }

                    public void handleAnswer(String answer) {
                        String json = InteractiveDataParser.extractDataJson(answer);
                        record.answerJson = json;
                        showResult(record);
                        hideLoading();
                    }
                });
    }

    /**
     * The duration callback goes straight to the view without checking isAttached; completion and
     * errors are ignored.
     */
    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        recorder = IJKAudioRecorder.getInstance();
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long time) {
                mUIOption.showAudioDuration(time);
            }

            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }
        });
    }

    /**
     * Unregisters the callback added in attach, so the shared recorder stops calling this view.
     */
    @Override
    public void deAttach() {
        super.deAttach();
        recorder.unregist();
    }
}

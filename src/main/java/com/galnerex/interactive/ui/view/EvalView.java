package com.galnerex.interactive.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.galnerex.common.entity.AnswerRecord;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import org.json.JSONObject;

/**
 * The sentence reading screen (XSSentenceActivity) as SentenceEvalPresenter2 sees it. The screen
 * implements the abstract methods; the default ones are the names the presenter uses, passed on
 * to them. The word screen shares the presenter through WordEvalView.
 */
public interface EvalView extends IUIOption {

    void openCountDown();

    void showToast(String message);

    /**
     * Shows item done of total with its text and hint.
     */
    void showItem(int done, int total, String content, String hint);

    void setProgressTime(long time, long progressTime);

    /**
     * The model audio starts playing.
     */
    void showModelAudioPlaying();

    void stopPlaying();

    /**
     * Shows the text and starts the recording progress.
     */
    void showTextAndStartRecording(String content);

    /**
     * Recording stopped; the evaluation is under way.
     */
    void onEvalStart();

    void showEvalResult(JSONObject res, String num, int color, Drawable drawable, Spanned phones,
                        Spanned content, String hint);

    void onResultReady();

    /**
     * The engine is evaluating again: attempt count of maxCount.
     */
    void showNetError(int count, int maxCount);

    void showNetCheck(String msg);

    void startNextItem(boolean isClickNext);

    void closeLoading();

    /**
     * The work was deleted (server code 3001).
     */
    void showWorkDelete();

    void returnResult(AnswerRecord answerRecord);

    void resetPlayState();

    /**
     * The user's own recording plays.
     */
    void showOwnRecordingPlaying();

    void showDownloadDialog();

    void dismissDownloadDialog();

    /**
     * Storage is short; asks to clear the cache.
     */
    void showClearCacheDialog();

    void showSaveLoading();

    default void showPlayStopped() {
        resetPlayState();
    }

    default void showEvalEnd() {
        onResultReady();
    }

    default void showReEvalCount(int count, int maxCount) {
        showNetError(count, maxCount);
    }

    default void onReEvalComplete(String msg) {
        showNetCheck(msg);
    }

    default void showSubmitting() {
        showSaveLoading();
    }

    /**
     * The task is loaded: the count-down runs before the first model audio plays.
     */
    default void showCountDown() {
        openCountDown();
    }

    default void showMessage(String message) {
        showToast(message);
    }

    default void showEvalProgress(int position, int total, String word, String sense) {
        showItem(position, total, word, sense);
    }

    default void showPlayProgress(long totalTime, long expireTime) {
        setProgressTime(totalTime, expireTime);
    }

    default void showPlaying() {
        showModelAudioPlaying();
    }

    default void showPlayComplete() {
        stopPlaying();
    }

    default void showSentence(String astring) {
        showTextAndStartRecording(astring);
    }

    default void showRecordStopped() {
        onEvalStart();
    }

    default void showNextState(boolean isClickNext) {
        startNextItem(isClickNext);
    }

    default void hideWaiting() {
        closeLoading();
    }

    default void showServerError() {
        showWorkDelete();
    }

    default void showResultPage(AnswerRecord answerRecord) {
        returnResult(answerRecord);
    }

    default void showRecordPlayback() {
        showOwnRecordingPlaying();
    }

    /**
     * The user's recording is being fetched; the dialog cancels the download when dismissed.
     */
    default void showDownloading() {
        showDownloadDialog();
    }

    default void hideDownloading() {
        dismissDownloadDialog();
    }

    default void showNoSpace() {
        showClearCacheDialog();
    }
}

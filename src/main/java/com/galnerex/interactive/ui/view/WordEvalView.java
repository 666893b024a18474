package com.galnerex.interactive.ui.view;

import com.galnerex.common.entity.AnswerRecord;

/**
 * The word reading screen (XSWordActivity). It shares SentenceEvalPresenter2 with the sentence
 * screen, so it is an EvalView: the presenter's names and the sentence screen's names are passed
 * on here to the word screen's own methods.
 */
public interface WordEvalView extends EvalView {

    /**
     * Shows word currentIndex of totalCount with its text and scene.
     */
    void showWordItem(int currentIndex, int totalCount, String content, String sceneCMD);

    @Override
    void showPlayProgress(long time, long duration);

    /**
     * The model audio starts playing.
     */
    @Override
    void showModelAudioPlaying();

    /**
     * Starts the recording progress.
     */
    void showStartRecordState(String content);

    /**
     * Recording stopped; the evaluation is under way.
     */
    void showStopRecordState();

    void showEvalEndState();

    void startNextWord(boolean isClickNext);

    void hideLoading();

    void saveWorkAndExit(AnswerRecord entity);

    /**
     * The user's own recording plays.
     */
    void showPlayingState();

    void showDownloadProgress();

    void dismissDownloadProgress();

    void showCacheClearDialog();

    void showSavingLoading();

    @Override
    default void showItem(int done, int total, String content, String hint) {
        showWordItem(done, total, content, hint);
    }

    @Override
    default void setProgressTime(long time, long progressTime) {
        showPlayProgress(time, progressTime);
    }

    @Override
    default void stopPlaying() {
        resetPlayState();
    }

    @Override
    default void showTextAndStartRecording(String content) {
        showStartRecordState(content);
    }

    @Override
    default void onEvalStart() {
        showStopRecordState();
    }

    @Override
    default void onResultReady() {
        showEvalEndState();
    }

    @Override
    default void startNextItem(boolean isClickNext) {
        startNextWord(isClickNext);
    }

    @Override
    default void closeLoading() {
        hideLoading();
    }

    @Override
    default void returnResult(AnswerRecord answerRecord) {
        saveWorkAndExit(answerRecord);
    }

    @Override
    default void showOwnRecordingPlaying() {
        showPlayingState();
    }

    @Override
    default void showDownloadDialog() {
        showDownloadProgress();
    }

    @Override
    default void dismissDownloadDialog() {
        dismissDownloadProgress();
    }

    @Override
    default void showClearCacheDialog() {
        showCacheClearDialog();
    }

    @Override
    default void showSaveLoading() {
        showSavingLoading();
    }
}

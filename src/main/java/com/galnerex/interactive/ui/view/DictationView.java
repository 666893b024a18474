package com.galnerex.interactive.ui.view;

import com.galnerex.common.entity.AnswerRecord;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The dictation screen (XSDictationActivity) as DictationPresenter sees it. The screen implements
 * the abstract methods; the default ones are the names the presenter uses, passed on to them.
 */
public interface DictationView extends IUIOption {

    /**
     * 0: no saved answers, count down; 1: saved answers found, say so and count down.
     */
    void onCountdownAction(int value);

    void updateProgress(int index, int total, boolean last);

    /**
     * Clears the input for the next word.
     */
    void refreshQuestion();

    void showResult(AnswerRecord answer);

    /**
     * The word's audio length in milliseconds.
     */
    void updateTimer(long days);

    void pauseProgress();

    void showTip(String originHint, boolean hasMore);

    void showToast(String toast);

    void showSaveLoading();

    void hideSaveLoading();

    /**
     * The work was deleted (server code 3001).
     */
    void showSaveError();

    default void showMessage(String message) {
        showToast(message);
    }

    default void showAnswerCacheState(int cache) {
        onCountdownAction(cache);
    }

    default void showProgress(int index, int total, boolean last) {
        updateProgress(index, total, last);
    }

    default void showHint(String hint, boolean hasMore) {
        showTip(hint, hasMore);
    }

    default void onPlayStopped() {
        pauseProgress();
    }

    default void showLimitReached() {
        showSaveError();
    }

    default void showLoading() {
        showSaveLoading();
    }

    default void hideLoading() {
        hideSaveLoading();
    }

    default void showNextWord() {
        refreshQuestion();
    }

    default void showAudioDuration(long time) {
        updateTimer(time);
    }
}

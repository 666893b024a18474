package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The open question screen (OpenQuestionActivity) as OpenQuestionPresenter sees it. The screen
 * implements the abstract methods; the default ones are the names the presenter uses, passed on
 * to them.
 */
public interface OpenQuestionView extends IUIOption {

    void showQuestions(List data, boolean isLast);

    void showToast(String msg);

    void setScrollEnabled(boolean enabled);

    void refreshItem(int position);

    void updateButtons(boolean nextState, boolean changePicState, boolean overState);

    void showLoadingMessage(String content);

    void hideLoadingMessage();

    void showClearCacheDialog();

    /**
     * The cancelable download dialog; dismissing it cancels the task.
     */
    void showExitDialog();

    void dismissExitDialog();

    /**
     * The work was deleted (server code 3001).
     */
    void showDeleteConfirm();

    default void showItems(List items, boolean isLast) {
        showQuestions(items, isLast);
    }

    default void showDownloading() {
        showExitDialog();
    }

    default void hideDownloading() {
        dismissExitDialog();
    }

    default void showStorageNotEnough() {
        showClearCacheDialog();
    }

    /**
     * While recording, the list holds still.
     */
    default void showRecordingState(boolean isStart) {
        setScrollEnabled(!isStart);
    }

    default void showIndex(int index) {
        refreshItem(index);
    }

    default void showSavingMessage(String msg) {
        showLoadingMessage(msg);
    }

    default void hideProgress() {
        hideLoadingMessage();
    }

    default void showQuotaExceeded() {
        showDeleteConfirm();
    }
}

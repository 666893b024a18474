package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.adapter.InteractiveWorkData;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * The task screen (InteractiveActivity) as TaskDetailPresenter sees it. The screen implements the
 * abstract methods; the default ones are the names the presenter uses, passed on to them.
 */
public interface InteractiveView extends IUIOption {

    void stopRefreshing();

    void showHomeworkData(InteractiveWorkData workData);

    /**
     * The audio download dialog.
     */
    void showLoadingDialog();

    void showAudioDownloadError();

    void showProgressMessage(String msg);

    void dismissLoadingDialog();

    void showStorageInsufficient();

    /**
     * Asks before downloading over mobile data.
     */
    void showDownloadConfirm(InteractiveItem interactiveItem);

    void showNoNetToast();

    /**
     * The plain loading dialog (submitting, opening a lesson).
     */
    void showDeleteProgress();

    void dismissDeleteProgress();

    /**
     * The work was deleted (server code 3001).
     */
    void showDeleteDialogSafely();

    /**
     * The work must be redone (server code 3002).
     */
    void showRedoDialog(String refReading);

    void setSubmitEnabled(boolean enable);

    void onSubmitSuccess(String resultId);

    void showRequireDialog(String submitRequireAudio, String submitRequireText);

    void showEmptyState();

    default void hideLoading() {
        stopRefreshing();
    }

    default void showWorkData(InteractiveWorkData data) {
        showHomeworkData(data);
    }

    default void showDownloading() {
        showLoadingDialog();
    }

    default void showDownloadFailed() {
        showAudioDownloadError();
    }

    default void hideDownloading() {
        dismissLoadingDialog();
    }

    default void showMobileDataWarning(InteractiveItem item) {
        showDownloadConfirm(item);
    }

    default void showNoNetwork() {
        showNoNetToast();
    }

    default void showLoading() {
        showDeleteProgress();
    }

    default void hideProgress() {
        dismissDeleteProgress();
    }

    default void showTaskExpired() {
        showDeleteDialogSafely();
    }

    default void showResultError(String result) {
        showRedoDialog(result);
    }

    default void setTaskFinished(boolean finished) {
        setSubmitEnabled(finished);
    }

    default void showResult(String resultId) {
        onSubmitSuccess(resultId);
    }

    default void showRequirement(String score, String count) {
        showRequireDialog(score, count);
    }

    default void showLoadFailed() {
        showEmptyState();
    }

    default void showDownloadProgress(String s) {
        showProgressMessage(s);
    }
}

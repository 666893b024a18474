package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.wroogbook.model.SelectState;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The wrong-question detail (WroogBookDetailActivity) as WroogBookDetailPresenter sees it. The
 * screen implements the abstract methods; the default ones are the names the presenter uses,
 * passed on to them.
 */
public interface WroogBookDetailView extends IUIOption {

    /**
     * The reasons to pick from for a wrong answer.
     */
    void showQuestions(List<SelectState> list);

    void showNoStorageDialog();

    void showUploadingDialog();

    void showLoadingDialog();

    void closeLoadingDialog();

    void showProgressDialog();

    void hideProgressDialog();

    void updateProgress(int already, int total);

    void showToast(String message);

    void refreshList(List list);

    void notifyItemChanged(int index);

    void showNextButton();

    void hideNextButton();

    /**
     * true: wrong answers are left to correct; false: all are corrected.
     */
    void showResultDialog(boolean b);

    void notifyPreviousItemChanged(int previousIndex);

    default void showReasons(List<SelectState> reasonList) {
        showQuestions(reasonList);
    }

    default void showEmptyState() {
        showNoStorageDialog();
    }

    default void showSubmitProgress() {
        showUploadingDialog();
    }

    default void showLoading() {
        showLoadingDialog();
    }

    default void hideLoading() {
        closeLoadingDialog();
    }

    default void showDownloadProgress() {
        showProgressDialog();
    }

    default void hideDownloadProgress() {
        hideProgressDialog();
    }

    default void updateDownloadProgress(int downloadProgress, int downloadFinishCount) {
        updateProgress(downloadProgress, downloadFinishCount);
    }

    default void showItems(List items) {
        refreshList(items);
    }

    default void refreshItem(int position) {
        notifyItemChanged(position);
    }

    default void showNextQuestion() {
        showNextButton();
    }

    default void showLastQuestion() {
        hideNextButton();
    }

    default void setSubmitEnabled(boolean isEnabled) {
        showResultDialog(isEnabled);
    }

    default void stopPlayingItem(int position) {
        notifyPreviousItemChanged(position);
    }
}

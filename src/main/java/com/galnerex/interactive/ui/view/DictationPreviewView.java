package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.DictationItem;

import java.util.List;

/**
 * The dictation preview (XSDictationPreviewActivity). Its presenter is a CategoryTaskPresenter, so
 * it is a CategoryTaskView whose calls are passed on to the screen's own methods.
 */
public interface DictationPreviewView extends CategoryTaskView {

    @Override
    void showItems(List<DictationItem> items);

    void refreshItem(int position);

    void showToast(String msg);

    @Override
    void hideLoading();

    /**
     * The work was deleted (server code 3001).
     */
    void showDeleteDialog();

    /**
     * The work must be redone (server code 3002).
     */
    void showRedoDialog(String msg);

    void openScoreMenu(String categoryName, String scoreId, int score, boolean isConfig,
                       boolean showContinue);

    @Override
    void showLoading();

    void showSaving();

    void hideSaving();

    /**
     * Opens the task again to go on, and closes the preview.
     */
    void finishWithContinue();

    @Override
    default void showMessage(String message) {
        showToast(message);
    }

    @Override
    default void updateSelection(int selectedIndex) {
        refreshItem(selectedIndex);
    }

    @Override
    default void showSubmitting() {
        showSaving();
    }

    @Override
    default void hideSubmitting() {
        hideSaving();
    }

    @Override
    default void showNetworkError() {
        finishWithContinue();
    }

    @Override
    default void showLimitReached() {
        showDeleteDialog();
    }

    @Override
    default void showServerError(String message) {
        showRedoDialog(message);
    }

    @Override
    default void showScore(String categoryName, String taskId, int score, boolean reload, boolean allTask) {
        openScoreMenu(categoryName, taskId, score, reload, allTask);
    }
}

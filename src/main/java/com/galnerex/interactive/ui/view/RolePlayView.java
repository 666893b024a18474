package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;

import java.util.List;

/**
 * The role-play preview (RolePlayPreviewActivity) as WorkPresenter sees it. The screen implements
 * the abstract methods; the default ones are the names the presenter uses, passed on to them.
 */
public interface RolePlayView extends IUIOption {

    void showItems(List<RolePlayEntity> items);

    void highlightItem(int position, boolean attach);

    void onPlayFinished(int position);

    void notifyItemChanged(int updateIndex, RolePlayEntity info);

    void showLoading();

    void hideLoading();

    void openScoreScreen(int score, String subtitle, String title, boolean redo, boolean complete);

    /**
     * The audio download dialog.
     */
    void showSaveDialog();

    void hideSaveDialog();

    void dismissBackDialog();

    void saveRecord(PracticeSubmitEntity response);

    void finishWithEvent();

    void showNetError();

    /**
     * The work was deleted (server code 3001).
     */
    void showDeleteDialog();

    /**
     * The work must be redone (server code 3002).
     */
    void showRedoDialog(String message);

    void showToast(String hint);

    void scrollTo(int index);

    default void renderItems(List<RolePlayEntity> items) {
        showItems(items);
    }

    default void updateItemState(int position, boolean pressed) {
        highlightItem(position, pressed);
    }

    default void refreshItem(int position) {
        onPlayFinished(position);
    }

    default void refreshItemView(int position, RolePlayEntity item) {
        notifyItemChanged(position, item);
    }

    default void showDownloadStart() {
        showSaveDialog();
    }

    default void showDownloadSuccess() {
        hideSaveDialog();
    }

    default void showDownloadFailed() {
        hideSaveDialog();
    }

    /**
     * Nothing to show: the answers are all cached already.
     */
    default void showEmptyState() {
    }

    default void showScore(int totalScore, String subtitle, String title, boolean redo, boolean complete) {
        openScoreScreen(totalScore, subtitle, title, redo, complete);
    }

    default void showNetworkError() {
        showNetError();
    }

    default void showTokenExpired() {
        showDeleteDialog();
    }

    default void showServerMessage(String message) {
        showRedoDialog(message);
    }

    default void showPracticeResult(PracticeSubmitEntity value) {
        saveRecord(value);
    }

    default void showSubmitError(String message) {
        showToast(message);
    }

    default void showItemError(int position) {
        scrollTo(position);
    }
}

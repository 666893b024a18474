package com.galnerex.interactive.ui.view;

import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;

import java.util.List;

/**
 * The three preview screens (words, sentences, text) as PracticeWorkPresenter sees them. Each
 * screen names its methods its own way, so every screen method has an empty default here and each
 * screen overrides its own; a presenter call goes on to all the names the screens use for it, and
 * only the screen's own one does anything.
 */
public interface PracticeView extends IUIOption {

    void showToast(String text);

    void notifyItemChanged(int position);

    void setCommitEnabled(boolean enabled);

    void openScoreMenu(String categoryName, String workId, int score, boolean redo, boolean completeAll);

    // ---- the word preview's names ----

    default void scrollToPosition(int position) {
    }

    default void onLoadStarted() {
    }

    default void showWorkDeleteDialog() {
    }

    default void showWorkRedoDialog(String message) {
    }

    default void showClearCacheDialog() {
    }

    default void showSavingDialog() {
    }

    default void dismissSavingDialog() {
    }

    default void setScrollEnabled(boolean enabled) {
    }

    default void setAnswers(List<ItemData> items) {
    }

    default void onResultReady(InteractiveAnswerDetail result, boolean finished) {
    }

    default void showNetError() {
    }

    default void onSubmitResult(PracticeSubmitEntity result) {
    }

    // ---- the sentence preview's names ----

    default void refreshView() {
    }

    default void showWorkDeletedDialog() {
    }

    default void showLowStorageDialog() {
    }

    default void showProgressDialog() {
    }

    default void dismissProgressDialog() {
    }

    default void setListScrollEnabled(boolean enabled) {
    }

    default void showItems(List<ItemData> items) {
    }

    default void showAnswerDetail(InteractiveAnswerDetail detail, boolean finished) {
    }

    default void dismissLoadingDialog() {
    }

    default void onSubmitSuccess(PracticeSubmitEntity result) {
    }

    default void showLoadingDialog() {
    }

    default void showNetCheckDialog() {
    }

    // ---- the text preview's names ----

    default void showDeleteDialog() {
    }

    default void showRedoDialog(String message) {
    }

    default void showSaveDialog() {
    }

    default void dismissSaveDialog() {
    }

    default void onSaveFinished(InteractiveAnswerDetail answerDetail, boolean finished) {
    }

    default void dismissLoading() {
    }

    default void showNetErrorDialog() {
    }

    // ---- the presenter's names ----

    default void showLoading() {
        showLoadingDialog();
    }

    default void hideLoading() {
        dismissLoadingDialog();
    }

    default void scrollToItem(int pos) {
        scrollToPosition(pos);
    }

    default void onPracticeSubmitted(PracticeSubmitEntity result) {
        onSubmitResult(result);
        onSubmitSuccess(result);
    }

    default void showNetworkError() {
        showNetError();
        showNetCheckDialog();
        showNetErrorDialog();
    }

    default void showSubmitResult(String categoryName, String workId, int score, boolean redo,
                                  boolean completeAll) {
        openScoreMenu(categoryName, workId, score, redo, completeAll);
    }

    default void showStorageError() {
        showClearCacheDialog();
        showLowStorageDialog();
    }

    default void showPreparing() {
        onLoadStarted();
        refreshView();
    }

    default void onDownloadComplete() {
        dismissLoading();
    }

    /**
     * A save request failed: the saving dialog goes away.
     */
    default void onRequestFailed() {
        dismissSavingDialog();
        dismissProgressDialog();
        dismissSaveDialog();
    }

    /**
     * The work was deleted (server code 3001).
     */
    default void onTokenExpired() {
        showWorkDeleteDialog();
        showWorkDeletedDialog();
        showDeleteDialog();
    }

    /**
     * The work must be redone (server code 3002); message is the server's text.
     */
    default void showMessage(String message) {
        showWorkRedoDialog(message);
        showRedoDialog(message);
    }

    default void showResultRecord(InteractiveAnswerDetail answerDetail, boolean isFinish) {
        onResultReady(answerDetail, isFinish);
        showAnswerDetail(answerDetail, isFinish);
        onSaveFinished(answerDetail, isFinish);
    }

    /**
     * An item has no answer yet: the list goes to it.
     */
    default void showItemError(int pos) {
        scrollToItem(pos);
    }

    /**
     * While an item records, the list holds still.
     */
    default void setLoadingVisible(boolean visible) {
        setScrollEnabled(!visible);
        setListScrollEnabled(!visible);
    }

    default void setRecordingVisible(boolean recording) {
        setCommitEnabled(!recording);
    }

    /**
     * The parsed items are ready: the screen lists them.
     */
    default void showWorkList(List<ItemData> items) {
        setAnswers(items);
        showItems(items);
    }
}

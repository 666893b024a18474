package com.galnerex.interactive.ui.view;

import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.ui.adapter.TaskItemData;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The text reading screen (XSTextActivity) as SentenceEvalPresenter sees it. The screen implements
 * the abstract methods; the default ones are the names the presenter uses, passed on to them.
 */
public interface InteractiveTextView extends IUIOption {

    void showTitle(String name, String desc);

    void setItems(List<TaskItemData> items);

    void refreshItem(int position);

    void updateProgress(int n, int m);

    void setButtonState(int state, boolean isCrash);

    void scrollToPosition(int position);

    void saveResultAndFinish(AnswerRecord answerRecord);

    void hideLoadingDialog();

    void showToast(String errorMsg);

    /**
     * The engine is evaluating again: attempt n of m.
     */
    void showNetError(int n, int m);

    /**
     * The work was deleted (server code 3001).
     */
    void showWorkDeleteDialog();

    /**
     * Re-evaluation gave up; errorMsg says why.
     */
    void showNetCheckDialog(String errorMsg);

    default void showCurrentIndex(int index) {
        scrollToPosition(index);
    }

    default void showReEvalNum(int num, int limit) {
        showNetError(num, limit);
    }

    default void showReEvalComplete(String msg) {
        showNetCheckDialog(msg);
    }

    default void showPianName(String pianImg, String pianName) {
        showTitle(pianImg, pianName);
    }

    default void showSentences(List<TaskItemData> sentences) {
        setItems(sentences);
    }

    default void showProgressCount(int current, int total) {
        updateProgress(current, total);
    }

    default void showPlayState(int state, boolean isLast) {
        setButtonState(state, isLast);
    }

    default void showAnswerRecord(AnswerRecord record) {
        saveResultAndFinish(record);
    }

    default void hideWaiting() {
        hideLoadingDialog();
    }

    default void showMessage(String message) {
        showToast(message);
    }

    default void showSaveFailed() {
        showWorkDeleteDialog();
    }
}

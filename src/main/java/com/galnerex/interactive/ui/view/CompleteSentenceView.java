/*
 * Maps the sentence list presenter's calls onto the completion screen's methods. The current group
 * goes to showSentence, the title to the centre text, progress to setProgress, the item index to a
 * scroll, and the end of a save to submitAnswer or exitAfterSave. The screen only has to implement
 * the abstract methods.
 */
package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;

/**
 * The completion screen (CompleteSentenceActivity). Its presenter is a SentenceListPresenter, so
 * it is a SentenceListView whose calls are passed on to the screen's own methods.
 */
public interface CompleteSentenceView extends SentenceListView {

    /**
     * Redeclared from SentenceListView without a default, so the screen must implement it itself;
     * progress sent through showProgress goes to setProgress instead.
     */
    @Override
    void updateProgress(int updateIndex, int progressCount);

    void showCompleteLabel();

    void showNextLabel();

    void scrollToPosition(int index);

    void setProgress(int updateIndex, int progressCount);

    void setCenterText(String question);

    void showSentence(TaskGroupData data);

    void showLoading();

    void hideLoading();

    void submitAnswer(boolean isSubmit);

    void exitAfterSave();

    @Override
    default void showCurrentItem(TaskGroupData item) {
        showSentence(item);
    }

    @Override
    default void showTitle(String title) {
        setCenterText(title);
    }

    /**
     * On the last group the button shows the complete label.
     */
    @Override
    default void hideNextButton() {
        showCompleteLabel();
    }

    @Override
    default void showSubmitButton() {
        showNextLabel();
    }

    @Override
    default void showProgress(int currentIndex, int totalCount) {
        setProgress(currentIndex, totalCount);
    }

    @Override
    default void showItem(int item) {
        scrollToPosition(item);
    }

    @Override
    default void showNextButton() {
        showLoading();
    }

    @Override
    default void showFinishState() {
        hideLoading();
    }

    @Override
    default void showSessionExpired() {
        exitAfterSave();
    }

    @Override
    default void setAnswerVisible(boolean visible) {
        submitAnswer(visible);
    }
}

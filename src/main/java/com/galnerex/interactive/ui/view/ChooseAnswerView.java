/*
 * Maps the choice presenter's calls onto the screen's own methods, so the screen only has to
 * implement the abstract methods below. Each default does nothing but forward its call, keeping
 * the argument order.
 */
package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.finishsentence.choice.ChooseAnswerEntry;

/**
 * The choice/cloze screen (ChooseAnswerActivity). Its presenter is a FinishSentencePresenter2, so
 * it is a FinishSentenceView whose calls are passed on to the screen's own methods.
 */
public interface ChooseAnswerView extends FinishSentenceView {

    void showSaveLoading();

    void hideSaveLoading();

    void submitAnswer(boolean isSubmit);

    void updateContent(ChooseAnswerEntry data, int position, int currentIndex, boolean force);

    void showCompleteLabel();

    void showNextLabel();

    void showNextSmallLabel();

    void exitAfterSave();

    /**
     * Arguments go through in order, so totalCount lands in updateContent's position parameter and
     * unfinished lands in force.
     */
    @Override
    default void showQuestion(ChooseAnswerEntry entry, int totalCount, int index, boolean unfinished) {
        updateContent(entry, totalCount, index, unfinished);
    }

    @Override
    default void showLoading() {
        showSaveLoading();
    }

    @Override
    default void hideLoading() {
        hideSaveLoading();
    }

    @Override
    default void showSessionExpired() {
        exitAfterSave();
    }

    /**
     * On the last question the button shows the complete label instead of being hidden.
     */
    @Override
    default void hideNextButton() {
        showCompleteLabel();
    }

    /**
     * A question that still has sub-questions left gets the small next label.
     */
    @Override
    default void showCompleteButton() {
        showNextSmallLabel();
    }

    @Override
    default void showNextButton() {
        showNextLabel();
    }

    @Override
    default void setAnswerVisible(boolean visible) {
        submitAnswer(visible);
    }
}

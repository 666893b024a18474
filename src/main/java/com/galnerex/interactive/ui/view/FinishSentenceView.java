package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.finishsentence.choice.ChooseAnswerEntry;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * What FinishSentencePresenter2 asks of the choice screen: the current question, loading, the
 * button label and the end of a save.
 */
public interface FinishSentenceView extends IUIOption {

    void showQuestion(ChooseAnswerEntry entry, int totalCount, int index, boolean unfinished);

    void showLoading();

    void hideLoading();

    /**
     * The work was deleted (server code 3001).
     */
    void showSessionExpired();

    /**
     * The last question: the button finishes.
     */
    void hideNextButton();

    /**
     * The question still has sub-questions to go.
     */
    void showCompleteButton();

    void showNextButton();

    /**
     * The answers are saved: true goes on (next question or the answer menu), false opens the
     * menu.
     */
    void setAnswerVisible(boolean visible);
}

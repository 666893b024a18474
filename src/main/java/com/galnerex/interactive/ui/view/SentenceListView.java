package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * What SentenceListPresenter asks of the completion screen: the current group, the title, the
 * progress, the button label and the end of a submit.
 */
public interface SentenceListView extends IUIOption {

    void showCurrentItem(TaskGroupData item);

    void showTitle(String title);

    void updateProgress(int index, int count);

    /**
     * The last group: the button finishes.
     */
    void hideNextButton();

    /**
     * Not the last group: the button goes on.
     */
    void showSubmitButton();

    void showProgress(int currentIndex, int totalCount);

    void showItem(int item);

    /**
     * A submit has started.
     */
    void showNextButton();

    /**
     * A submit has ended.
     */
    void showFinishState();

    /**
     * The work was deleted (server code 3001).
     */
    void showSessionExpired();

    /**
     * The answers are saved: true goes on (next group or the answer menu), false opens the menu.
     */
    void setAnswerVisible(boolean visible);
}

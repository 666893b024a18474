package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.answer.menu.TaskListItem;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;

/**
 * The answer menu of a finished-sentence task. The screen implements the abstract methods; the
 * default ones are the names FinishSentencePresenter uses, passed on to the screen's methods.
 */
public interface AnswerMenuView extends IUIOption {

    void addItems(ArrayList<TaskListItem> items);

    void enableSubmit();

    void showResult(int score, String categoryName, String resultId, boolean completeAll,
                    boolean finish, boolean finishOnly);

    void showNotFinishDialog();

    void showLoading();

    void hideLoading();

    void saveAndExit();

    /**
     * The work was deleted (server code 3001).
     */
    void showDeleteDialog();

    /**
     * The work must be redone (server code 3002); message is the server's text.
     */
    void showRedoDialog(String message);

    default void showItems(ArrayList<TaskListItem> items) {
        addItems(items);
    }

    default void showUnfinished() {
        showNotFinishDialog();
    }

    /**
     * Server code 3001.
     */
    default void showTokenExpired() {
        showDeleteDialog();
    }

    /**
     * Server code 3002 with the server's text.
     */
    default void showMessage(String message) {
        showRedoDialog(message);
    }

    /**
     * Submitting the whole work failed on the network: the answers are kept and the task opens
     * again to go on.
     */
    default void showErrorState() {
        saveAndExit();
    }
}

package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.DictationItem;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What CategoryTaskPresenter asks of its screen: the items, the selected one, loading and saving,
 * the server's refusals and the score.
 */
public interface CategoryTaskView extends IUIOption {

    void showMessage(String message);

    void showItems(List<DictationItem> items);

    void updateSelection(int selectedIndex);

    void showSubmitting();

    void hideSubmitting();

    /**
     * Submitting the whole work failed on the network.
     */
    void showNetworkError();

    void showLoading();

    void hideLoading();

    /**
     * The work was deleted (server code 3001).
     */
    void showLimitReached();

    /**
     * The work must be redone (server code 3002); message is the server's text.
     */
    void showServerError(String message);

    void showScore(String categoryName, String taskId, int score, boolean reload, boolean allTask);
}

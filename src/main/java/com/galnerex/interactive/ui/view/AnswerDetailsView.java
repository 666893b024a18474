package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer details screen (AnswerDetailsActivity) as AnswerDetailsPresenter sees it.
 */
public interface AnswerDetailsView extends IUIOption {

    /**
     * Question entities (choice, cloze, fill, reading) that the adapter turns into rows.
     */
    void showEntities(List<XSAnswerDetailEntity> entities);

    /**
     * Ready-made rows.
     */
    void showItems(ArrayList<Object> items);

    void showLoadError();

    void hideLoading();

    void showLoading();

    /**
     * While audio plays, the list holds still.
     */
    void disableScroll();

    void enableScroll();

    /**
     * Same as showItems, marking the list loaded first.
     */
    void replaceItems(ArrayList<Object> items);

    /**
     * Shows the content or the network error state.
     */
    void checkNetwork();
}

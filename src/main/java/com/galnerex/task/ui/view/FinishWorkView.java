package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

/**
 * View side of the finished-task records: pages of records, and the scores of papers that were
 * still being scored when they arrived.
 */
public interface FinishWorkView extends IUIOption {

    void showFinishWorkList(XSFinishWorkList data);

    /**
     * A record whose score state changed while it was polled.
     */
    void showWorkScore(XSFinishWorkList.DataBean item);

    void stopRefreshing();

    void hideLoading();
}

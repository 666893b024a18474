/*
 * Callbacks through which a presenter drives an unfinished-work screen: not-started and started
 * lists (the started list with a refresh flag), an empty flag for each list, loading, a
 * main-thread hook and an empty-state refresh.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

public interface UnFinishWorkView extends IUIOption {
    void showNotStartedList(List<XSUnFinishAppWorkListEntity.NoStartBean> data);

    void showStartedList(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> data);

    void showPageState(boolean started_empty, boolean noStart_empty);

    void showLoading();

    void runOnMainThread();

    void refreshEmptyState();
}

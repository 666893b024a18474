/*
 * Side step for the started-task stream: each response's started items get the server's total
 * count and a running position, then are appended to the presenter's shared startedList.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Consumer;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

final class StartedWorkConsumer implements Consumer {
    private final TaskListPresenter presenter;

    private StartedWorkConsumer(TaskListPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(TaskListPresenter presenter) {

        return new StartedWorkConsumer(presenter);
    }

    @Override
    public void accept(Object o) throws Exception {
        XSUnFinishAppWorkListEntity entity = (XSUnFinishAppWorkListEntity) o;
        if (entity != null) {
            List<XSUnFinishAppWorkListEntity.StartedBean> started = entity.getStarted();
            if (started != null) {
                int allCount = entity.getAllcount();
                int size = started.size();
                int startSize = presenter.startedList.size();
                int i;
                for (i = 0; i < size; i++) {
                    XSUnFinishAppWorkListEntity.StartedBean startedBean = started.get(i);
                    startedBean.total = allCount;
                    // Positions continue from what startedList held before this page: with 10
                    // items loaded and a page of 5, curr becomes 10 to 14. After a refresh clears
                    // the list, numbering restarts at 0.
                    startedBean.curr = (i + startSize);
                }
                presenter.startedList.addAll(started);
            }
        }
    }
}

package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;

/**
 * What the task screen does once the recording permission is granted for a tapped row: a
 * finished item opens its answers, any other item opens for answering. Rows that are not task
 * items do nothing.
 */
final class InteractiveActivityPermissionCallback {

    private final InteractiveActivity activity;

    InteractiveActivityPermissionCallback(InteractiveActivity activity) {
        this.activity = activity;
    }

    static void onPermissionGranted(InteractiveActivityPermissionCallback callback, Object value) {
        if (!(value instanceof InteractiveItem)) {
            return;
        }
        TaskDetailPresenter presenter = (TaskDetailPresenter) callback.activity.mCoreHandler;
        InteractiveItem item = (InteractiveItem) value;
        if (item.finished) {
            presenter.openFinishedItem(item);
        } else {
            presenter.openItem(item);
        }
    }
}

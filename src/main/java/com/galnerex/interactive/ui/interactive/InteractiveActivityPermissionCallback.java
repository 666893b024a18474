package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;

/**
 * What the task screen does once the recording permission is granted for a tapped row: the task
 * item opens through the presenter, which sends a finished type (state 1) to its answer details
 * and any other to its answering screen. Rows that are not task items do nothing.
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
        ((TaskDetailPresenter) callback.activity.mCoreHandler).openItem((InteractiveItem) value);
    }
}

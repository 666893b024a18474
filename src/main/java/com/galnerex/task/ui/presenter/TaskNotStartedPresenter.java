package com.galnerex.task.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.task.ui.view.TaskNotStartedView;

/**
 * Presenter of the not-started task list. The tasks arrive in the launch intent and cannot be
 * opened, so there is nothing to load.
 */
public class TaskNotStartedPresenter extends XSCommonPresenter<TaskNotStartedView> {
}

package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * View side of the not-started task list. The list comes with the launch intent, so the screen
 * asks nothing of its presenter.
 */
public interface TaskNotStartedView extends IUIOption {
}

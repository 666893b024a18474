package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * View of ReviewPresenter. The presenter asks nothing of it.
 */
public interface ReviewView extends IUIOption {
}

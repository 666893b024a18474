package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * View of OralPresenter on the score menu. The presenter asks nothing of it.
 */
public interface ScoreMenuView extends IUIOption {
}

/*
 * View contract the practice screen implements to show an item list, its content, or an empty
 * state.
 */
package com.galnerex.practive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 练习界面View
 */
public interface PracticeStateView extends IUIOption {

    void showPracticeItems(List<Object> list);

    void showContent();

    void showEmptyContent();
}

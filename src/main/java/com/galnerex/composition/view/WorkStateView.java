/*
 * Two parameterless callbacks, onWorkStart and onWorkEnd, for the correction state page.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * desc 批改状态页面
 */
public interface WorkStateView extends IUIOption {

    void onWorkStart();

    void onWorkEnd();
}

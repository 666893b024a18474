/*
 * Status page callbacks: show a message, an empty state or loading, plus a hide call.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * desc 状态页面
 */
public interface StatusView extends IUIOption {


    void showStatusMessage(String message);

    void showStatusEmpty();

    void showStatusLoading();

    void hideStatus();
}

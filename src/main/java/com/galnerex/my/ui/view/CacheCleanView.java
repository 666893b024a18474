/*
 * Callbacks the cache presenter uses to report a remaining path or emptiness.
 */
package com.galnerex.my.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface CacheCleanView extends IUIOption {

    void showPath(String path);

    void showEmpty();

}

package com.galnerex.interactive.netcheck.view;

import com.galnerex.interactive.netcheck.adapter.NetCheckItem;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * View side of the network check: the item rows, one row's refresh, the progress text and the
 * abnormal/normal state of the check header.
 */
public interface NetCheckView extends IUIOption {

    void showItems(List<NetCheckItem> items);

    void notifyItemChanged(int index);

    void showProgress(String result);

    /**
     * Shows the abnormal state (a check item failed).
     */
    void startAnimation();

    /**
     * Shows the normal state (every check item passed).
     */
    void stopAnimation();
}

package com.galnerex.interactive.netcheck.view;

import java.util.List;

/**
 * The network help screen. It is the view of NetCheckHelpPresenter, so the presenter's help rows
 * go to showItems.
 */
public interface NetHelpView extends NetCheckView2 {

    void showItems(List items);

    @Override
    default void showHelpItems(List items) {
        showItems(items);
    }
}

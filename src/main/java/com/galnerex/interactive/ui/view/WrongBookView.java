package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.wroogbook.model.StringPair;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrong-question list (WroogBookListActivity) as WrongBookPresenter sees it. The screen
 * implements the abstract methods; the default ones are the names the presenter uses, passed on
 * to them.
 */
public interface WrongBookView extends IUIOption {

    void showRefreshing();

    void hideRefreshing();

    void updateList(List list, boolean refresh);

    void openDetail(ArrayList<StringPair> params, int currentPosition, boolean isFromWroog);

    /**
     * Whether more pages can be loaded.
     */
    void onStatusChanged(boolean hasMore);

    default void showLoading() {
        showRefreshing();
    }

    default void hideLoading() {
        hideRefreshing();
    }

    default void showItems(List items, boolean refresh) {
        updateList(items, refresh);
    }

    default void showList(ArrayList<StringPair> pairs, int position, boolean isWrongBook) {
        openDetail(pairs, position, isWrongBook);
    }

    default void showHasMore(boolean hasMore) {
        onStatusChanged(hasMore);
    }
}

/*
 * Callbacks for the topic list screen: WordOption entries or an empty state, loading shown and
 * hidden by a separate pair of calls, and a refresh request.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.entity.WordOption;

import java.util.List;

public interface CompositionListView extends IUIOption {

    /**
     * 显示作文主题
     */
    void showWordList(List<WordOption> optionEntities);

    /**
     * 显示空列表
     */
    void showEmptyList();

    /**
     * 正在刷新列表
     */
    void showListLoading();

    /**
     * 列表刷新完成
     */
    void hideListLoading();

    /**
     * 刷新
     */
    void onListRefresh();

}

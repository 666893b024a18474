package com.galnerex.practive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.VowelGroup;

import java.util.List;

/**
 * Contract for the practice list screen: showPracticeList replaces the shown groups,
 * appendPracticeList adds a further page after them.
 */
public interface PracticeListView extends IUIOption {
    /**
     * 显示试卷信息
     *
     * @param result 试卷信息
     */
    void showPracticeList(List<VowelGroup> result);

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    void showErrorMessage(String msg);

    /**
     * 加载更多
     *
     * @param result 加载的试卷信息
     */
    void appendPracticeList(List<VowelGroup> result);

    void showLoading();

    void hideLoading();
}

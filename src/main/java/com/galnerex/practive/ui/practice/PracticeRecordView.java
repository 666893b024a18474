package com.galnerex.practive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

/**
 * View for practice records; showRecords, showEmptyRecords and hideRecords are the three record
 * states it switches between.
 */
public interface PracticeRecordView extends IUIOption {
    /**
     * 显示 记录
     *
     * @param haveRecords 是否已经有记录列表
     * @param result      记录列表
     */
    void showRecords(boolean haveRecords, List<PracticeRecordEntity.PracticeRecordItemBean> result);

    /**
     * 显示 没有记录
     */
    void showEmptyRecords();

    /**
     * 隐藏 练习记录
     */
    void hideRecords();
}

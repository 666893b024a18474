/*
 * Callbacks for a record list screen fed with XSCorrectRecordEntity.CorrentRecord items, with
 * separate empty and loading states; no hide-loading call is declared.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

public interface CorrectRecordListView extends IUIOption {

    /**
     * 显示测评记录列表
     */
    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> records);

    /**
     * 显示空记录 status
     */
    void showRecordEmpty();

    /**
     * 正在加载列表
     */
    void showRecordLoading();
}

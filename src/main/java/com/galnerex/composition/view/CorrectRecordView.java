/*
 * Callbacks for the correction record screen: a list of XSCorrectRecordEntity.CorrentRecord items,
 * an empty page and a loading state, the same shape as the record list view.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

public interface CorrectRecordView extends IUIOption {

    /**
     * 显示批改记录列表
     */
    void showCorrectRecords(List<XSCorrectRecordEntity.CorrentRecord> correctRecordEntityList);

    /**
     * 显示空列表页面
     */
    void showCorrectEmpty();

    /**
     * 显示 loading
     */
    void showCorrectLoading();



}

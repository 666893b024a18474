/*
 * Holds what a title row needs: the content bean, the presenter, the zero-based index, and a label
 * made by passing index plus one to XSNumberFormatUtils.DigitsTotCN.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.text;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;

/**
 * <p>
 * 课文和短文的标题数据
 *
 */

public class SentenceTitleData {
    public XSTextAnswerDetailEntity.ContentBean duan;
    public AnswerDetailsPresenter entity;
    public int index;
    public String chineseIndex;

    public static SentenceTitleData create(XSTextAnswerDetailEntity.ContentBean duan,
                                           AnswerDetailsPresenter entity,
                                           int index) {

        SentenceTitleData data = new SentenceTitleData();
        data.duan = duan;
        data.entity = entity;
        data.index = index;
        // The index is zero-based, so the first title, with index 0, passes 1.
        data.chineseIndex = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return data;
    }


}

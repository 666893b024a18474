/*
 * Pairs one dictation word with the presenter that plays its audio. of() fills both public fields,
 * and DictationDetailItem reads word for display and parent for playback.
 */
package com.galnerex.interactive.ui.answerdetail.dictation;

import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;

/**
 * des:item的数据
 *
 */
public class DictationItemData {
    public AnswerDetailsPresenter parent;
    public XSDictationEntity.ContentBean.WordBean word;

    public static DictationItemData of(XSDictationEntity.ContentBean.WordBean wordBean, AnswerDetailsPresenter presenter) {
        DictationItemData data = new DictationItemData();
        data.parent = presenter;
        data.word = wordBean;
        return data;
    }
}

/*
 * Pairs one word's answer content with the presenter that plays its audio; WordDetailItemDelegate
 * and PlayClickListener read both fields when binding and on taps.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;

public class WordDetailItem {

    public XSWordsAnswerDetailEntity.ContentBean content;
    public AnswerDetailsPresenter host;

    public static  WordDetailItem create(AnswerDetailsPresenter host, XSWordsAnswerDetailEntity.ContentBean content) {
        WordDetailItem item = new WordDetailItem();
        item.content = content;
        item.host = host;
        return item;
    }

}

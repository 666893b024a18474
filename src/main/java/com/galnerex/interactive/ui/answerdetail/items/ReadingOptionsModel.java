package com.galnerex.interactive.ui.answerdetail.items;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * The options of one sub-question with the right one and the one picked.
 */
public class ReadingOptionsModel extends AnswerDetailBase {

    public int index;
    public XSAnswerDetailEntity.Children children;
    /**
     * Id of the right option.
     */
    public String correctAnswerId;
    /**
     * Flag (A, B, ...) of the option picked, empty when none.
     */
    public String myAnswer;

    public static ReadingOptionsModel create(int index, XSAnswerDetailEntity.Children children,
                                             String correctAnswerId, String myAnswer) {
        ReadingOptionsModel model = new ReadingOptionsModel();
        model.index = index;
        model.children = children;
        model.correctAnswerId = correctAnswerId;
        model.myAnswer = myAnswer;
        return model;
    }
}

package com.galnerex.interactive.ui.finishsentence.choice;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * A question answered by picking one of its options: the question, its options and the option
 * picked. Picking sets finished and the custom answer on this item and on the question.
 */
public class ChoiceQuestionItem {

    public XSFinishSentenceEntity question;
    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answers;
    public XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer;
    public boolean finished;

    public static ChoiceQuestionItem from(XSFinishSentenceEntity question) {
        ChoiceQuestionItem item = new ChoiceQuestionItem();
        item.question = question;
        item.answers = question.getAnswer();
        item.customAnswer = question.customAnswer;
        item.finished = question.customAnswer != null;
        return item;
    }
}

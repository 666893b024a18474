package com.galnerex.interactive.ui.answerdetail.fill2;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;

import java.util.List;

/**
 * The explanation of one blank of a fill question: its number, the answer given, the right one
 * and why. answers is the question's list of blank answers.
 */
public class ExplainedItemData extends AnswerDetailBase {

    public int index;
    public List<ClozeAnswerModel.BlankAnswer> answers;
    public ClozeAnswerModel.BlankAnswer answer;
    public String result;
    public String explained;
    public String correctAnswer;

    public static ExplainedItemData create(int index, List<ClozeAnswerModel.BlankAnswer> answers,
                                           ClozeAnswerModel.BlankAnswer answer, String result,
                                           String explained, String correctAnswer) {
        ExplainedItemData data = new ExplainedItemData();
        data.index = index;
        data.answers = answers;
        data.answer = answer;
        data.result = result;
        data.explained = explained;
        data.correctAnswer = correctAnswer;
        return data;
    }
}

package com.galnerex.interactive.ui.answerdetail.fill;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel.BlankAnswer;

import java.util.List;

/**
 * The explanation of a quick-fill question: every blank's answer, the right answers and why.
 */
public class FillExplainedModel extends AnswerDetailBase {

    public List<BlankAnswer> blanks;
    public String correctAnswer;
    public String explained;
}

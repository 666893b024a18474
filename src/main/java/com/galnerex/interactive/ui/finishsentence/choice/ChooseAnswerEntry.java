package com.galnerex.interactive.ui.finishsentence.choice;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

/**
 * What the choice screen shows at one step: the question's stem, the sub-question being answered
 * (for questions with children) or the question's own options, and the question type.
 */
public class ChooseAnswerEntry {

    /**
     * The stem, shown above the options; null when the options row shows it.
     */
    public XSFinishSentenceEntity sentenceEntity;
    public XSFinishSentenceEntity.ChildrenBean childrenBean;
    public ChoiceQuestionItem choiceItem;
    /**
     * The question type code (e.g. 183), 0 when it is not a number.
     */
    public int type;

    /**
     * A question answered through its own options. A single choice keeps its stem apart; other
     * questions show the stem in the options row.
     */
    public static ChooseAnswerEntry from(XSFinishSentenceEntity entity) {
        ChooseAnswerEntry entry = new ChooseAnswerEntry();
        entry.type = parseType(entity.getCategory());
        if (QuestionType.isSingleChoice(entry.type)) {
            entry.sentenceEntity = entity;
        }
        entry.choiceItem = ChoiceQuestionItem.from(entity);
        return entry;
    }

    /**
     * One sub-question of a question with children, below the question's stem.
     */
    public static ChooseAnswerEntry from(XSFinishSentenceEntity entity, XSFinishSentenceEntity.ChildrenBean child) {
        ChooseAnswerEntry entry = new ChooseAnswerEntry();
        entry.type = parseType(entity.getCategory());
        entry.sentenceEntity = entity;
        entry.childrenBean = child;
        return entry;
    }

    private static int parseType(String category) {
        try {
            return Integer.parseInt(category == null ? "" : category.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

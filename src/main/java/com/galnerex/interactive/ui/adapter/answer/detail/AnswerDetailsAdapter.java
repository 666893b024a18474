package com.galnerex.interactive.ui.adapter.answer.detail;

import android.text.TextUtils;

import com.example.ui.adapterv1.StateAdapter;
import com.galnerex.interactive.ui.adapter.answer.detail.question.AnswerExplainedData;
import com.galnerex.interactive.ui.adapter.answer.detail.question.QuestionChooseData;
import com.galnerex.interactive.ui.answerdetail.fill2.FillQuestionEntity;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;
import com.galnerex.interactive.ui.detail.answer.items.ExplainedEntity;
import com.galnerex.interactive.ui.detail.answer.items.OptionsEntity;
import com.galnerex.interactive.ui.detail.answer.items.OriginalEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The answer details list. Question entities become rows by their shape: a question with options
 * and no sub-questions is a single choice (question, then explanation); with sub-questions, a stem
 * holding numbered blanks (__1__) is a cloze, a stem holding the sub-questions' text is a fill
 * question, and anything else is a reading passage (passage, then options and explanation per
 * sub-question). It starts in the loading state until markLoaded, showContent or showNetError.
 */
public class AnswerDetailsAdapter extends StateAdapter {

    private static final Pattern CLOZE_BLANK = Pattern.compile("__[0-9]+__");

    public AnswerDetailsAdapter() {
        initPlaceholders();
    }

    public void addDetailEntities(List<XSAnswerDetailEntity> entities) {
        markLoaded();
        if (entities == null) {
            showEmptyState();
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (XSAnswerDetailEntity entity : entities) {
            if (entity != null) {
                rows.addAll(toRows(entity));
            }
        }
        addAll(rows);
        if (rows.isEmpty()) {
            showEmptyState();
        }
    }

    static List<Object> toRows(XSAnswerDetailEntity entity) {
        List<Object> rows = new ArrayList<>();
        List<XSAnswerDetailEntity.Children> children = entity.getChildren();
        String stem = entity.getQname() == null ? "" : entity.getQname();
        if (children == null || children.isEmpty()) {
            rows.add(QuestionChooseData.create(entity));
            rows.add(AnswerExplainedData.create(entity));
        } else if (CLOZE_BLANK.matcher(stem).find()) {
            rows.addAll(ClozeAnswerModel.parse(entity));
        } else if (holdsChildText(stem, children)) {
            List<AnswerDetailBase> fill = FillQuestionEntity.fromEntity(entity);
            if (fill != null) {
                rows.addAll(fill);
            }
        } else {
            rows.add(OriginalEntity.create(entity));
            for (XSAnswerDetailEntity.Children child : children) {
                OptionsEntity options = OptionsEntity.create(child);
                options.entity = entity;
                rows.add(options);
                rows.add(explain(entity, child));
            }
        }
        return rows;
    }

    private static boolean holdsChildText(String stem, List<XSAnswerDetailEntity.Children> children) {
        for (XSAnswerDetailEntity.Children child : children) {
            String name = child.getQname();
            if (!TextUtils.isEmpty(name) && stem.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static ExplainedEntity explain(XSAnswerDetailEntity entity, XSAnswerDetailEntity.Children child) {
        String picked = child.getMy_answer() == null ? "" : child.getMy_answer().getResult();
        String myAnswer = "";
        String correctAnswer = "";
        if (child.getAnswer() != null) {
            for (XSAnswerDetailEntity.Children.AnswerBean bean : child.getAnswer()) {
                if (TextUtils.equals("1", bean.getIs_ok())) {
                    correctAnswer = bean.getFlag();
                }
                if (!TextUtils.isEmpty(picked) && TextUtils.equals(picked, bean.getId())) {
                    myAnswer = bean.getFlag();
                }
            }
        }
        ExplainedEntity explained = ExplainedEntity.create(myAnswer, correctAnswer, child.getExplained());
        explained.entity = entity;
        return explained;
    }

    /**
     * The rows are real content from here on.
     */
    public void markLoaded() {
        hideState();
    }

    /**
     * Shows the rows, or the empty state when there are none.
     */
    public void showContent() {
        hideState();
        showEmptyState();
        notifyDataSetChanged();
    }

    public void showNetError() {
        showNoNet();
    }
}

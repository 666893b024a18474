/*
 * Shows one ChildrenBean as a choice question in a QuestionChooseView. Each AnswerBean becomes a
 * QuestionOption, and the option whose id matches the stored custom answer is marked selected. The
 * flag and question name are joined and stripped of markers to form the heading. When the user
 * picks an option, the listener writes a new AnswerBean back onto the same ChildrenBean and marks
 * the item finished. A later rebind of that row then restores the pick from getCustomAnswer.
 */
package com.galnerex.interactive.ui.finishsentence.choice;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionData;
import com.example.ui.widget.question.QuestionOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOptionDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindOptions((XSFinishSentenceEntity.ChildrenBean) item, viewHolder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        // The layout id is returned no matter what the list or position is.
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    public void bindOptions(XSFinishSentenceEntity.ChildrenBean item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        final QuestionChooseView qc = (QuestionChooseView) viewHolder.findView(R.id.id_interactive_choose_answer_qc);
        List<QuestionOption> choices = new ArrayList<>();
        // Options keep the order of the answer list, so the view lists them in the order the
        // entity holds them.
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : item.getAnswer()) {
            QuestionOption choice = new QuestionOption();
            choice.flag = answerBean.getFlag();
            choice.title = answerBean.getTitle();
            choice.pic = answerBean.getPic();
            choice.id = answerBean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean cus = item.getCustomAnswer();
            // TextUtils.equals is null-safe. The selection is matched by id only, never by title
            // or flag.
            if (cus != null && TextUtils.equals(cus.getId(), answerBean.getId())) {
                choice.selected = true;
            } else {
                choice.selected = false;
            }
            choices.add(choice);
        }
        String title = item.getFlag();
        if (!TextUtils.isEmpty(title) && !title.endsWith(".")) {
            title += "";
        }
        title += item.getQname();
        // Markers are stripped after the flag and name are joined, so markers in either part are
        // removed.
        title = ClozeTextUtils.stripMarkers(title);
        QuestionData entry =
                QuestionData.create(title, choices);
        qc.setAnswer(false);
        qc.setQuestion(entry);
        // Each pick builds a fresh AnswerBean that replaces the stored one. Q_id ties it to this
        // question's id.
        qc.setItemListener((answerId, answerFlag, answerTitle) -> {
            item.isFinish = true;
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
            answer.setId(answerId);
            answer.setTitle(answerTitle);
            answer.setFlag(answerFlag);
            answer.setFinish(true);
            answer.setQ_id(item.getId());
            item.setCustomAnswer(answer);
        });
    }

}

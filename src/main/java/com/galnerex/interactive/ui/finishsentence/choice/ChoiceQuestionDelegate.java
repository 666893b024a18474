/*
 * Shows a ChoiceQuestionItem, which keeps its option list, custom answer and source question
 * apart, as a choice question in a QuestionChooseView. Options are built and preselected by id
 * from item.customAnswer. For a single-choice category the heading text and picture are blanked,
 * so only the options show. A pick is stored on both the item and its question, so either object
 * carries the user's choice and a rebind restores it.
 */
package com.galnerex.interactive.ui.finishsentence.choice;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionData;
import com.example.ui.widget.question.QuestionOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindChoiceQuestion((ChoiceQuestionItem) item, viewHolder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_layout_choose_answer_options;
    }

    public void bindChoiceQuestion(ChoiceQuestionItem item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        final QuestionChooseView qc = (QuestionChooseView) viewHolder.findView(R.id.id_interactive_choose_answer_qc);
        List<QuestionOption> choices = new ArrayList<>();
        // With no option list the method returns before touching the view, so the view keeps
        // whatever it last showed.
        if (null == item.answers) {
            return;
        }
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean bean : item.answers) {
            QuestionOption choice = new QuestionOption();
            choice.flag = bean.getFlag();
            choice.title = bean.getTitle();
            choice.pic = bean.getPic();
            choice.id = bean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean cus = item.customAnswer;
            // Null-safe id comparison; at most the options sharing the stored answer's id are
            // marked selected.
            if (cus != null && TextUtils.equals(cus.getId(), bean.getId())) {
                choice.selected = true;
            } else {
                choice.selected = false;
            }
            choices.add(choice);
        }
        String title = item.question.getFlag();
        String question = item.question.getQname();
        String picurl = item.question.getPic();
        // A null or empty question name becomes "" so it adds nothing to the joined heading.
        if (TextUtils.isEmpty(question)) {
            question = "";
        }
        // The category string is parsed to an int. For a non-single-choice item with flag "1." and
        // name "Pick", the heading becomes "1.Pick" and the picture is kept. For single choice all
        // three are blanked and the heading is "".
        if (QuestionType.isSingleChoice(XSNumberFormatUtils.stringFormatInt(item.question.getCategory()))) {
            picurl = "";
            question = "";
            title = "";
        }
        question = title + question;
        question = ClozeTextUtils.stripMarkers(question);
        QuestionData entry =
                QuestionData.create(question, picurl,choices);
        qc.setAnswer(false);
        qc.setQuestion(entry);
        qc.setItemListener((answerId, answerFlag, answerTitle) -> {
            item.finished = true;
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
            answer.setId(answerId);
            // An empty or null chosen title is stored as a single space, so the saved answer's
            // title is never empty.
            answer.setTitle(TextUtils.isEmpty(answerTitle) ? " " : answerTitle);
            answer.setFlag(answerFlag);
            answer.setFinish(true);
            answer.setQ_id(item.question.getId());
            item.customAnswer = answer;
            // Both references are set. The next bind reads item.customAnswer to restore the
            // selection.
            item.question.customAnswer = answer;
        });
    }
}

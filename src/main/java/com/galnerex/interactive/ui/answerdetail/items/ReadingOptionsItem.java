/*
 * Shows one child question of the cloze as a multiple-choice view with its options, marking the
 * correct option and the user's pick. It turns the child's answer beans into OptionModels and
 * hands them to QuestionChooseView together with the joined question text.
 */
package com.galnerex.interactive.ui.answerdetail.items;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.question.OptionModel;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionMode;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选择题答案
 */
public class ReadingOptionsItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        bindReadingOptions((ReadingOptionsModel) o, holder, position);
    }

    @Override
    public int getItemType(List dataList, int dataItemPosition) {
        return R.layout.ssound_item_layout_answer_detail_reading_options;
    }

    /**
     * 绑定选择题答案
     *
     * @param replaceModel 选择题实体
     */
    public void bindReadingOptions(ReadingOptionsModel replaceModel, BaseListAdapter.BaseViewHolder holder, int position) {
        QuestionChooseView questionChooseView = (QuestionChooseView) holder.findView(R.id.id_interactive_answer_detail_options);
        Children children = replaceModel.children;
        ArrayList<OptionModel> optionModels = new ArrayList<>();
        /** item选项 */
        List<Children.AnswerBean> answers = children.getAnswer();
        Children.MyAnswerBean answerBean = children.getMy_answer();
        String correctAnswer = replaceModel.correctAnswerId;
        for (Children.AnswerBean answer : answers) {
            // 选项Flag
            String flagT = answer.getFlag();
            // Each option carries the correct option id from the model and the user's chosen id.
            // The chosen id is empty when the child has no recorded answer.
            OptionModel model = OptionModel.create(answer.getId(), flagT, answer.getTitle(), answer.getPic(),
                    correctAnswer, answerBean != null ? answerBean.getResult() : "");
            optionModels.add(model);
        }
        /** root */
        String flag = children.getFlag();
        String qName = children.getQname();
        //拼接题目
        String question = flag + (TextUtils.isEmpty(qName) ? "" : qName);
        QuestionMode mode = QuestionMode.create(question, optionModels);
        questionChooseView.setQuestion(mode);
    }
}

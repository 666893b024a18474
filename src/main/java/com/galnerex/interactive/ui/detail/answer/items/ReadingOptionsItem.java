/*
 * Binds a reading-question options row. bindOptions turns each answer of options.children into a
 * QuestionOption that carries the shared basePath and showAnswer settings. It then builds one
 * QuestionChoose from the question label and that list, and gives it to the QuestionChooseView.
 */
package com.galnerex.interactive.ui.detail.answer.items;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.question.QuestionChoose;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingOptionsItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindOptions((OptionsEntity) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_answer_detail_reading_options;
    }

    public void bindOptions(OptionsEntity options, BaseListAdapter.BaseViewHolder
            holder, int position) {
        final QuestionChooseView qcv = (QuestionChooseView) holder.findView(R.id.id_interactive_answer_detail_options);
        XSAnswerDetailEntity.Children children = options.children;
        List<QuestionOption> optionList = new ArrayList<>();
        // Options keep the order returned by getAnswer(), and each answer's flag becomes its
        // option label.
        for (XSAnswerDetailEntity.Children.AnswerBean ab : children.getAnswer()) {
            String answer = ab.getFlag();
            optionList.add(QuestionOption.create(ab.getId(), answer, ab.getTitle(), ab.getPic
                    (), options.basePath, options.showAnswer));
        }
        String flag = children.getFlag();
        // A non-empty flag gets a trailing period unless it already has one, so "3" and "3." both
        // put "3." before the question name.
        if (!TextUtils.isEmpty(flag) && !flag.endsWith(".")) {
            flag = flag + ".";
        }
        // A null question name adds an empty string, leaving only the flag.
        QuestionChoose questionChoose1 = QuestionChoose.create(flag + (children.getQname() == null ? "" : children.getQname()), optionList);
        qcv.setQuestion(questionChoose1);
    }
}

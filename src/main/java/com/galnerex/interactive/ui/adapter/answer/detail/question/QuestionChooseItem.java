/*
 * Builds the question-and-options view for a choice question. It first finds the id of the correct
 * answer. It then wraps every answer bean in a QuestionOption that carries that id and the
 * learner's result. Finally it chooses the QuestionInfo factory, titled or untitled, from the
 * first attribute's title and passes the result to QuestionChooseView.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.question;

import android.text.TextUtils;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.example.ui.widget.question.QuestionOption;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 问题区域描绘Item
 *
 */

public class QuestionChooseItem implements ItemDelegate{
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        QuestionChooseData data= (QuestionChooseData) item;
        bind(data,holder,position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_question_choose;
    }

    public void bind(QuestionChooseData item, BaseListAdapter.BaseViewHolder holder, int position){
        QuestionChooseView choiceAnswerView= (QuestionChooseView) holder.findView(R.id.id_item_answer_detail_question);
        XSAnswerDetailEntity entity=item.entity;
        ArrayList<QuestionOption> options=new ArrayList<>();
        List<XSAnswerDetailEntity.AnswerBean> answerBeanList=entity.getAnswer();
        XSAnswerDetailEntity.MyAnswerBean myAnswer=entity.getMy_answer();

        // This stays empty when no bean has is_ok equal to "1". Because of the break, only the
        // first matching bean is used.
        String correctAnswerId="";
        for(XSAnswerDetailEntity.AnswerBean bean:answerBeanList){
            String is_ok=bean.getIs_ok();
            if(TextUtils.equals("1",is_ok)){
                correctAnswerId=bean.getId();
                break;
            }
        }

        for(XSAnswerDetailEntity.AnswerBean bean:answerBeanList){
            String flag=bean.getFlag();
            // Every option gets the same correct id and the same learner result, so comparing them
            // with each option's id is left to QuestionOption.
            options.add(QuestionOption.create(bean.getId(),flag,bean.getTitle(),bean.getPic(),correctAnswerId,myAnswer.getResult()));
        }

        QuestionInfo info;

        // Only the first attribute is checked. A null list, an empty list and an empty first title
        // all use the untitled factory.
        List<XSAnswerDetailEntity.AttributeBean> attributeBeanList=entity.getAttribute();
        if(attributeBeanList==null||attributeBeanList.size()==0){
            info=QuestionInfo.create(entity.getQname(),entity.getPic(),options);
        }else{
            String attributeTitle=attributeBeanList.get(0).getTitle();
            if(TextUtils.isEmpty(attributeTitle)){
                info=QuestionInfo.create(entity.getQname(),entity.getPic(),options);
            }else{
                info=QuestionInfo.createWithTitle(attributeTitle,entity.getQname(),entity.getPic(),options);
            }
        }


        // The view receives one QuestionInfo holding all the options, in the order of the answer
        // list.
        choiceAnswerView.setQuestion(info);
    }
}

/*
 * Turns one fill-in answer-detail record into the rows of its detail list: first the question
 * itself, then one explanation row for each child blank whose name appears in the question text.
 * Each blank becomes a BlankAnswer in a single list. That list is shared by every explanation row
 * and stored on the question row.
 */
package com.galnerex.interactive.ui.answerdetail.fill2;

import android.text.TextUtils;

import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:填空题-详情实体
 *
 */
public class FillQuestionEntity extends AnswerDetailBase {

    public String qname;
    /**
     * This is the same list object handed to each ExplainedItemData built in fromEntity.
     */
    public List<ClozeAnswerModel.BlankAnswer> answerClasses;

    /**
     * 将XSAnswerDetailEntity实体转换为List，题目为空时返回null
     */
    public static ArrayList<AnswerDetailBase> fromEntity(final XSAnswerDetailEntity cc) {
        final String qname = cc.getQname();
        // A missing question name yields null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(qname)) {
            return null;
        }
        ArrayList<AnswerDetailBase> list = new ArrayList<>();
        FillQuestionEntity questionEntity = new FillQuestionEntity();
        questionEntity.entity = cc;
        questionEntity.qname = qname;
        List<ClozeAnswerModel.BlankAnswer> answerClasses = new ArrayList<>();
        int index = 0;
        List<XSAnswerDetailEntity.Children> children = cc.getChildren();
        // The question row is added before the loop, so it is always at position 0, ahead of its
        // blanks.
        list.add(questionEntity);
        for (XSAnswerDetailEntity.Children child : children) {
            String qName = child.getQname();
            // Children whose name is not contained in the question text are skipped and do not
            // advance index, so blank numbers stay consecutive.
            if (qname.contains(qName)) {
                //正确答案选项
                List<XSAnswerDetailEntity.Children.AnswerBean> rightAnswer = child.getAnswer();
                //我的答案
                XSAnswerDetailEntity.Children.MyAnswerBean myAnswer = child.getMy_answer();
                String result;
                // A missing my_answer gives an empty result, which is replaced below with the
                // not-filled string. The null myAnswer is still passed to create.
                if (myAnswer != null) {
                    result = myAnswer.getResult();
                } else {
                    result = "";
                }
                String r = "";
                String rightAnswerString = "";
                // 只取第一个正确答案
                for (XSAnswerDetailEntity.Children.AnswerBean answerBean : rightAnswer) {
                    r = answerBean.getTitle();
                    rightAnswerString = answerBean.getPrompt();
                    if (TextUtils.isEmpty(rightAnswerString)) {
                        rightAnswerString = "";
                    }
                    break;
                }
                if (TextUtils.isEmpty(result)) {
                    result = ResourceUtils.formatString(R.string.ssound_txt_interactive_not_fill);
                }
                //解析内容
                String explained = child.getExplained();
                ClozeAnswerModel.BlankAnswer classEn = ClozeAnswerModel.BlankAnswer.create(r, r, rightAnswerString, result, index, myAnswer);
                answerClasses.add(classEn);
                list.add(ExplainedItemData.create(index, answerClasses, classEn, result, explained, r));

                // index grows only for matched children. For example, children A, X and B, with X
                // not in the question, get indexes 0 and 1.
                index++;
            }
        }
        //问题中的答案
        questionEntity.answerClasses = answerClasses;
        return list;
    }

    @Override
    public String toString() {
        return "XSAnswerDetailsFillQuestionEntity{" +
                "qName='" + qname + '\'' +
                ", answerClassList=" + answerClasses +
                '}';
    }
}

/*
 * Turns one answer-detail entity for a word-choice cloze into the flat list of rows the detail
 * adapter shows. parse builds a root ClozeAnswerModel whose blanks hold, for each child question,
 * the correct option, its text and the user's pick. It then appends an options row and an
 * explanation row for each child, so n children give 1 + 2n entries in that order. BlankAnswer
 * keeps the user's answer bean privately and judges correctness from its score.
 */
package com.galnerex.interactive.ui.answerdetail.items;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 选词填空
 */
public class ClozeAnswerModel extends AnswerDetailBase {
    /**
     * 填空答案
     */
    public List<BlankAnswer> blanks;

    /**
     * 填空答案实体
     */
    public static class BlankAnswer {
        /**
         * 填空答案
         */
        public String correctAnswer;
        /**
         * 正确选项内容
         */
        public String answerText;
        /**
         * 我的答案
         */
        public String myAnswer;
        /**
         * 序号
         */
        public int index;

        /**
         * 作答提示
         */
        public String hint;

        /**
         * Used only by isCorrect; correctness comes from this bean's score, not from comparing
         * myAnswer with correctAnswer.
         */
        private Children.MyAnswerBean myAnswerBean;


        /**
         * Short form that leaves hint empty and passes the other arguments through unchanged.
         */
        public static BlankAnswer create(String correctAnswer, String answerText, String myAnswer, int index, Children.MyAnswerBean myAnswerBean) {
            return create(correctAnswer, answerText, "", myAnswer, index, myAnswerBean);
        }

        public static BlankAnswer create(String correctAnswer, String answerText, String hint, String myAnswer, int index, Children.MyAnswerBean myAnswerBean) {
            BlankAnswer answer = new BlankAnswer();
            answer.correctAnswer = correctAnswer;
            answer.index = index;
            answer.answerText = answerText;
            answer.hint = hint;
            answer.myAnswer = myAnswer;
            answer.myAnswerBean = myAnswerBean;
            return answer;
        }

        @Override
        public String toString() {
            return "AnswerClass{" +
                    "answerTxt='" + answerText + '\'' +
                    ", correctAnswer='" + correctAnswer + '\'' +
                    ", myAnswer='" + myAnswer + '\'' +
                    ", index=" + index +
                    '}';
        }

        /**
         * One-based label for display: index 0 with answerText 'B' gives '1.B'.
         */
        public String getLabel() {
            return String.valueOf(index + 1) + "." + answerText;
        }

        /**
         * Returns false when there is no answer bean or its score is empty; otherwise the score is
         * read as a number and any positive value counts, so '0.5' is correct and '0' is not.
         */
        public boolean isCorrect() {
            if (myAnswerBean == null)
                return false;
            String score = myAnswerBean.getScore();
            if (TextUtils.isEmpty(score))
                return false;
            else return XSNumberFormatUtils.stringFormatDouble(score) > 0;
        }
    }

    /**
     * 数据转换
     */
    public static ArrayList<AnswerDetailBase> parse(XSAnswerDetailEntity questionEntity) {
        ArrayList<AnswerDetailBase> bases = new ArrayList<>();
        /** root */
        ClozeAnswerModel clozeAnswerModel = new ClozeAnswerModel();
        clozeAnswerModel.entity = questionEntity;
        /** children */
        List<Children> childrenList = questionEntity.getChildren();
        List<BlankAnswer> answerList = new ArrayList<>();
        ArrayList<AnswerDetailBase> explainAnswers = new ArrayList<>();
        int subIndex = 0;
        for (Children children : childrenList) {
            List<Children.AnswerBean> answerBeans = children.getAnswer();
            //正确答案(正解)
            String correctAnswer = "";
            //正确答案(选项),可以作为提示出现
            String answerText = "";
            // The user's chosen option id comes from the bean's result; it stays empty when the
            // child has no recorded answer.
            Children.MyAnswerBean myAnswerBean = children.getMy_answer();
            String result = "";
            if (myAnswerBean != null)
                result = myAnswerBean.getResult();
            //我的答案
            String myAnswer = "";
            String selectId = "";
            // Scans every option: the one with is_ok equal to '1' supplies the correct flag, title
            // and id, and if several are marked the last one wins. The option whose id equals
            // result supplies the user's flag.
            for (Children.AnswerBean answerBean : answerBeans) {
                String isOk = answerBean.getIs_ok();
                if (TextUtils.equals("1", isOk)) {
                    correctAnswer = answerBean.getFlag();
                    answerText = answerBean.getTitle();
                    selectId = answerBean.getId();
                }
                if (TextUtils.equals(result, answerBean.getId())) {
                    myAnswer = answerBean.getFlag();
                }
            }
            // Each child contributes its options row and then its explanation row, kept together
            // in order; subIndex numbers children from zero and becomes the blank's index.
            explainAnswers.add(ReadingOptionsModel.create(subIndex, children, selectId, myAnswer));
            explainAnswers.add(ExplainedModel.create(myAnswer, correctAnswer, children.getExplained()));
            BlankAnswer blankAnswer = BlankAnswer.create(correctAnswer, answerText, myAnswer, subIndex, myAnswerBean);
            answerList.add(blankAnswer);
            ++subIndex;
        }
        clozeAnswerModel.blanks = answerList;
        // The root row goes in first so the question text comes before every child's rows.
        bases.add(clozeAnswerModel);
        //每个子题的选项与解析
        for (AnswerDetailBase answerDetailBase : explainAnswers)
            bases.add(answerDetailBase);
        return bases;
    }
}

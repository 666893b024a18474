/*
 * Turns a wrong-answer question bean into a ChoiceQuestion plus the correct option's id and flag
 * and the user's option id and answer text. The constructor picks the fill or choice path from
 * isWrite; both scan the selected options twice, first to find the correct and chosen ids, then to
 * create each ChoiceOption with those same ids. Results are read from the public fields after
 * construction.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.ChoiceQuestion;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.report.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBuilder {

    public ChoiceQuestion question;
    public String correctFlag;
    public String correctId;
    public String myAnswer;
    public String myAnswerId;

    public QuestionBuilder(boolean isWrite, WroogBookDetailEntity.QuantionBean bean) {
        if (isWrite) {
            buildFillQuestion(bean);
        } else {
            buildChoiceQuestion(bean);
        }
    }

    private void buildChoiceQuestion(WroogBookDetailEntity.QuantionBean bean) {
        int cate = bean.category;

        /**
         * 题号
         */
        String number = null;

        /**
         * 完型填空或阅读理解带题号，单选为空
         */
        if (QuestionType.isCloze(cate) || QuestionType.isReadingComprehension(cate)) {
            // For cloze or reading comprehension, flag 2 with display 0 and qname "Q" gives "2.Q";
            // any nonzero display gives "2.".
            String displayQname = bean.display == 0 ? bean.qname : "";
            number = bean.flag + "." + displayQname;
        } else if (QuestionType.isSingleChoice(cate)) {
            // Single choice gets an empty number, while any category not tested above leaves
            // number null.
            String displayQname = "";
            number = displayQname;
        }

        /**
         * 选项列表
         */
        List<ChoiceOption> options = new ArrayList<>();
        myAnswer = bean.mySelectAnswer;
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> list = bean.selected;
        if (ListUtils.isNotEmpty(list)) {
            for (WroogBookDetailEntity.QuantionBean.SelectedBean item : list) {
                // When several options are marked correct, the last one wins; myAnswer is matched
                // against each option's flag, such as "B".
                if (item.isCorrectAnswer()) {
                    correctId = item.id;
                    correctFlag = item.flag;
                }
                if (TextUtils.equals(myAnswer, item.flag)) {
                    myAnswerId = item.id;
                }
            }
            // A second pass is needed so every option, including those before the correct one,
            // receives the final correctId and myAnswerId.
            for (WroogBookDetailEntity.QuantionBean.SelectedBean item : list) {
                ChoiceOption option = ChoiceOption.create(item.id, item.flag,
                        item.title, item.pic, correctId, myAnswerId);
                options.add(option);
            }
        }

        question = ChoiceQuestion.create(number, options);
        // Matching above used the raw answer; only the stored text is replaced here.
        myAnswer = QuestionUtils.emptyToPlaceholder(myAnswer);
    }

    private void buildFillQuestion(WroogBookDetailEntity.QuantionBean bean) {
        int cate = bean.category;
        /**
         * 题号
         */
        String number = bean.flag + "." + (bean.display == 0 ? bean.qname : "");

        /**
         * 选项列表
         */
        List<ChoiceOption> options = new ArrayList<>();
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> list = bean.selected;
        if (ListUtils.isNotEmpty(list)) {
            for (WroogBookDetailEntity.QuantionBean.SelectedBean item : list) {
                if (item.isCorrectAnswer()) {
                    correctId = item.id;
                    correctFlag = item.flag;
                }
                if (TextUtils.equals(bean.mySelectAnswer, item.flag)) {
                    myAnswerId = item.id;
                }
            }
            for (WroogBookDetailEntity.QuantionBean.SelectedBean item : list) {
                ChoiceOption option = ChoiceOption.create(item.id, item.flag,
                        item.title, item.pic, correctId, myAnswerId);
                options.add(option);
            }
        }

        question = ChoiceQuestion.create(number, options);
        myAnswer = bean.mySelectAnswer;
        // An empty or null fill answer is stored as the literal 未填 rather than going through the
        // placeholder helper used by the choice path.
        myAnswer = TextUtils.isEmpty(myAnswer) ? "未填" : myAnswer;
    }

}

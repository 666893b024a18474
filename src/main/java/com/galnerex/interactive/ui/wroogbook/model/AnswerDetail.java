/*
 * Builds a display row from a question bean: a numbered prefix such as flag 3 becoming "3.", the
 * title and prompt of the first entry in answer, and the user's selected answer run through
 * QuestionUtils.emptyToPlaceholder.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.report.QuestionUtils;

import java.util.List;

public class AnswerDetail {
    public String prefix;
    public String title;
    public String myAnswer;
    public String prompt;

    public static AnswerDetail fromBean(WroogBookDetailEntity.QuantionBean bean) {
        AnswerDetail answerDetail = new AnswerDetail();
        answerDetail.prefix = bean.flag + ".";
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> list = bean.answer;
        // With no answer entries, title and prompt stay null.
        if (ListUtils.isNotEmpty(list)) {
            // 只取第一个答案
            for (WroogBookDetailEntity.QuantionBean.SelectedBean item : list) {
                answerDetail.title = item.title;
                answerDetail.prompt = item.prompt;

                break;
            }
        }
        answerDetail.myAnswer = QuestionUtils.emptyToPlaceholder(bean.mySelectAnswer);
        return answerDetail;
    }
}

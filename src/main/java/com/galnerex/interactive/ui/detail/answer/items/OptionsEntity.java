package com.galnerex.interactive.ui.detail.answer.items;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * The options of one reading sub-question, with the right option and the picked one that the
 * options view marks. The two ids keep the names the row reads them by.
 */
public class OptionsEntity extends AnswerDetailBase {

    public XSAnswerDetailEntity.Children children;
    /**
     * Id of the right option (is_ok "1"), empty when none is marked.
     */
    public String basePath = "";
    /**
     * Id of the option picked, empty when none was.
     */
    public String showAnswer = "";

    public static OptionsEntity create(XSAnswerDetailEntity.Children children) {
        OptionsEntity options = new OptionsEntity();
        options.children = children;
        if (children.getAnswer() != null) {
            for (XSAnswerDetailEntity.Children.AnswerBean bean : children.getAnswer()) {
                if (TextUtils.equals("1", bean.getIs_ok())) {
                    options.basePath = bean.getId();
                    break;
                }
            }
        }
        if (children.getMy_answer() != null && children.getMy_answer().getResult() != null) {
            options.showAnswer = children.getMy_answer().getResult();
        }
        return options;
    }
}

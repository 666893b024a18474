package com.galnerex.interactive.ui.detail.answer.items;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * The options of one reading sub-question. basePath prefixes option pictures; showAnswer marks
 * the right option.
 */
public class OptionsEntity extends AnswerDetailBase {

    public XSAnswerDetailEntity.Children children;
    public String basePath = "";
    public boolean showAnswer = true;

    public static OptionsEntity create(XSAnswerDetailEntity.Children children) {
        OptionsEntity options = new OptionsEntity();
        options.children = children;
        return options;
    }
}

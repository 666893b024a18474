/*
 * Wraps the whole answer-detail entity of a reading question as one row. `create` stores the same
 * object both in the typed `detail` field and in the `entity` field inherited from
 * `AnswerDetailBase`.
 */
package com.galnerex.interactive.ui.detail.answer.items;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * The passage of a reading question, shown above its sub-questions.
 */
public class OriginalEntity extends AnswerDetailBase {

    public XSAnswerDetailEntity detail;

    public static OriginalEntity create(XSAnswerDetailEntity detail) {
        OriginalEntity original = new OriginalEntity();
        original.detail = detail;
        original.entity = detail;
        return original;
    }
}

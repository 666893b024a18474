package com.galnerex.interactive.ui.adapter.answer.detail;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * A row of the answer details that comes from a question entity; the question it belongs to.
 */
public class AnswerDetailBase {

    public XSAnswerDetailEntity entity;
}

/*
 * Row click handler for a single-sentence answer: flips the show-eval-detail flag on the content
 * bean and sets the EvalDetailView to VISIBLE when the new flag is true, GONE otherwise.
 * SentenceAnswerItem reads the same flag on every bind, so the choice carries across rebinds.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.sentence;

import android.view.View;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;

final class AnswerToggleListener implements View.OnClickListener{

    private final XSSenAnswerDetailEntity.ContentBean content;

    private final EvalDetailView evalView;

    private AnswerToggleListener(XSSenAnswerDetailEntity.ContentBean content, EvalDetailView evalView) {
        this.content = content;
        this.evalView = evalView;
    }

    public static View.OnClickListener create(XSSenAnswerDetailEntity.ContentBean content, EvalDetailView evalView) {
        return new AnswerToggleListener(content, evalView);
    }

    @Override
    public void onClick(View v) {
        content.setShowEvalDetail(!content.isShowEvalDetail());
        evalView.setVisibility(content.isShowEvalDetail() ? View.VISIBLE : View.GONE);
    }
}

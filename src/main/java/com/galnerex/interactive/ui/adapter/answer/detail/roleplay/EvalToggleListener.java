/*
 * Row click handler for role-play sentences: flips the sentence's show-eval-detail flag and shows
 * or hides its EvalDetailView to match. The flag lives on the sentence entity, and
 * SentenceDetailItem reads it on every bind.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.roleplay;

import android.view.View;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;

final class EvalToggleListener implements View.OnClickListener{

    private final XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence;
    private final EvalDetailView evalView;

    private EvalToggleListener(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence, EvalDetailView evalView) {
        this.sentence = sentence;
        this.evalView = evalView;
    }

    public static View.OnClickListener create(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence, EvalDetailView evalDetailView) {
        return new EvalToggleListener(sentence, evalDetailView);
    }

    @Override
    public void onClick(View v) {
        // 控制答案评分信息显隐
        sentence.setShowEvalDetail(!sentence.isShowEvalDetail());
        // Visibility is read from the flag after the flip. A false flag becomes true and the panel
        // turns VISIBLE, and the next click returns it to GONE.
        evalView.setVisibility(sentence.isShowEvalDetail() ? View.VISIBLE : View.GONE);
    }
}

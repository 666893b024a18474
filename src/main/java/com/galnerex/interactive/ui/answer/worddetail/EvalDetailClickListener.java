/*
 * Toggles a word's evaluation detail on tap and stores the flag in the content bean. A later bind
 * reads isShowEvalDetail, so it restores the same state.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import android.view.View;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;

final class EvalDetailClickListener implements View.OnClickListener {

    private final XSWordsAnswerDetailEntity.ContentBean bean;
    private final WordEvalDetailView evalView;

    private EvalDetailClickListener(XSWordsAnswerDetailEntity.ContentBean bean, WordEvalDetailView evalDetailView) {

        this.bean = bean;
        this.evalView = evalDetailView;
    }

    public static View.OnClickListener create(XSWordsAnswerDetailEntity.ContentBean bean, WordEvalDetailView evalDetailView) {
        return new EvalDetailClickListener(bean, evalDetailView);
    }

    @Override
    public void onClick(View v) {
        boolean nextState = !bean.isShowEvalDetail();
        bean.setShowEvalDetail(nextState);
        // Expanding shows the view only when it has content, so an empty detail stays hidden while
        // the flag is true; collapsing always hides it.
        if (nextState) {
            if (!evalView.isEmpty()) {
                evalView.setVisibility(View.VISIBLE);
            }
        } else {
            evalView.setVisibility(View.GONE);
        }
    }

}

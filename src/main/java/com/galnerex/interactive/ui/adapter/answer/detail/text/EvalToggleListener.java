/*
 * Click handler that flips the show-detail flag stored on the bean and then sets the detail view's
 * visibility from the new value. Because the flag lives on the bean, bind can restore it when the
 * row is rebound.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.text;

import android.view.View;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;

/**
 * 课文句子的"评分详情"部分的展开和收缩的控制事件
 */
final class EvalToggleListener implements View.OnClickListener {
    private final XSTextAnswerDetailEntity.ContentBean.DuanBean duan;
    private final EvalDetailView evalView;

    /**
     * Private; instances come only from create.
     */
    private EvalToggleListener(XSTextAnswerDetailEntity.ContentBean.DuanBean duan,
                               EvalDetailView view) {

        this.duan = duan;
        this.evalView = view;
    }

    public static View.OnClickListener create(XSTextAnswerDetailEntity.ContentBean.DuanBean duan,
                                              EvalDetailView evalView) {

        return new EvalToggleListener(duan, evalView);
    }

    @Override
    public void onClick(View v) {
        duan.setShowEvalDetail(!duan.isShowEvalDetail());
        evalView.setVisibility(duan.isShowEvalDetail() ? View.VISIBLE : View.GONE);
    }
}

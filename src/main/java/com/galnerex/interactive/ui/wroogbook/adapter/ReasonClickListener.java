/*
 * Handles clicks on a reason row. It keeps the owning delegate, the row position and the reason
 * TextView, and on each click passes the position and that TextView's current text to the
 * delegate's listener, if one is set.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.view.View;
import android.widget.TextView;

final class ReasonClickListener implements View.OnClickListener {
    private final QuestionReasonDelegate owner;
    private final int position;
    private final TextView textView;

    private ReasonClickListener(QuestionReasonDelegate owner, int position, TextView textView) {
        this.owner = owner;
        this.position = position;
        this.textView = textView;
    }

    public static View.OnClickListener create(QuestionReasonDelegate owner, int position,
                                              TextView textView) {
        return new ReasonClickListener(owner,position, textView);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time rather than at creation, so a setListener call made
        // after binding still takes effect.
        if (owner.listener != null) {
            owner.listener.onReasonClick(position, textView.getText().toString());
        }
    }
}

/*
 * Toggles the whole detail section of EvalDetailView from its title row. While ivTitle is enabled
 * the section is collapsed, so a click expands it and scrolls the parent down.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
    private final EvalDetailView view;

    private TitleClickListener(EvalDetailView view) {
        this.view = view;
    }

    public static View.OnClickListener create(EvalDetailView view) {
        return new TitleClickListener(view);
    }

    @Override
    public void onClick(View v) {
        if (view.ivTitle.isEnabled()) {
            view.setDetailVisible(true);
            view.scrollToBottom();
        } else view.setDetailVisible(false);
    }
}

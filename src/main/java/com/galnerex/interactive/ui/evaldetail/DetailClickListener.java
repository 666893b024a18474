/*
 * Click handler that forwards each click to the static WordEvalDetailView.onTitleClick, passing
 * both the detail view captured by the factory and the clicked view.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {

    private final WordEvalDetailView view;

    private DetailClickListener(WordEvalDetailView view) {
        this.view = view;
    }

    public static View.OnClickListener of(WordEvalDetailView view) {
        return new DetailClickListener(view);
    }

    @Override
    public void onClick(View v) {
        WordEvalDetailView.onTitleClick(view, v);
    }
}

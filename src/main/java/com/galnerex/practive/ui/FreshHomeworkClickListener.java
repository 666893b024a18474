/*
 * Click handler built around one SynClassFragment. It routes the click and the view to
 * onFreshHomeworkClick, which asks the fragment's presenter to reload content.
 */
package com.galnerex.practive.ui;

import android.view.View;

final class FreshHomeworkClickListener implements View.OnClickListener {
    private final SynClassFragment fragment;

    private FreshHomeworkClickListener(SynClassFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SynClassFragment fragment) {
        return new FreshHomeworkClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SynClassFragment.onFreshHomeworkClick(fragment, v);
    }
}

/*
 * Click handler for the fresh button of one SynPracticeFragment. It passes the click to
 * onFreshHomeworkClick, which asks the presenter to reload without showing the loading panel.
 */
package com.galnerex.practive.ui;

import android.view.View;

final class SynPracticeFreshClickListener implements View.OnClickListener {
    private final SynPracticeFragment fragment;

    private SynPracticeFreshClickListener(SynPracticeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SynPracticeFragment fragment) {
        return new SynPracticeFreshClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SynPracticeFragment.onFreshHomeworkClick(fragment, v);
    }
}

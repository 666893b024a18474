/*
 * Swipe-to-refresh callback for one SynPracticeFragment. Each pull calls refreshContent, which
 * asks the presenter to reload, and the spinner stops when a PracticeStateView callback arrives.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class SynPracticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SynPracticeFragment fragment;

    private SynPracticeRefreshListener(SynPracticeFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SynPracticeFragment fragment) {
        return new SynPracticeRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        SynPracticeFragment.refreshContent(fragment);
    }
}

package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards pull-to-refresh to SynClassFragment.refreshContent; the spinner is stopped later, in
 * the fragment's show callbacks.
 */
final class SynClassRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SynClassFragment fragment;

    private SynClassRefreshListener(SynClassFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SynClassFragment fragment) {
        return new SynClassRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        SynClassFragment.refreshContent(fragment);
    }
}

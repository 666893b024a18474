/*
 * Forwards a swipe-to-refresh gesture to one ChooseTextBookActivity: create binds the activity
 * once, and every onRefresh callback calls the activity's own onRefresh, so the reload logic stays
 * there.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class ChooseTextBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChooseTextBookActivity activity;

    private ChooseTextBookRefreshListener(ChooseTextBookActivity activity) {this.activity = activity;}

    public static SwipeRefreshLayout.OnRefreshListener create(ChooseTextBookActivity activity) {
        return new ChooseTextBookRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.onRefresh();
    }
}

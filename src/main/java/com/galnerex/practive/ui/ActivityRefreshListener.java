/*
 * Swipe-to-refresh callback that forwards each pull gesture to getData on the SynPracticeActivity
 * it was built for. The layout never needs a direct reference to that activity.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class ActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SynPracticeActivity activity;

    private ActivityRefreshListener(SynPracticeActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SynPracticeActivity activity) {
        return new ActivityRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.getData();
    }
}

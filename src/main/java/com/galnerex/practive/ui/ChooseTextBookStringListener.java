/*
 * Adapter for VersionDelegate's selection callback. Each selected version name goes unchanged,
 * together with the stored NewChooseTextBookActivity, to that activity's static selectVersion.
 */
package com.galnerex.practive.ui;

import com.galnerex.practive.adapter.delegate.VersionDelegate;

final class ChooseTextBookStringListener implements VersionDelegate.OnVersionSelectListener {
    private final NewChooseTextBookActivity activity;

    private ChooseTextBookStringListener(NewChooseTextBookActivity activity) {
        this.activity = activity;
    }

    public static VersionDelegate.OnVersionSelectListener create(NewChooseTextBookActivity activity) {
        return new ChooseTextBookStringListener(activity);
    }

    @Override
    public void onVersionSelected(String versionName) {
        NewChooseTextBookActivity.selectVersion(activity, versionName);
    }
}

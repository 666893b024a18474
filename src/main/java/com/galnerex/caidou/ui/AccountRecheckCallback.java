/*
 * Result callback with the same body as AccountCheckCallback: when fired, it exits the app only if
 * the home activity is current. AppHomeActivity.initTabs is where it is passed to
 * AppConfig.setProfile.
 */
package com.galnerex.caidou.ui;

import com.galnerex.caidou.util.Navigator;
import com.galnerex.common.callback.ResultCallback;

final class AccountRecheckCallback implements ResultCallback {
    private final AppHomeActivity activity;

    private AccountRecheckCallback(AppHomeActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(AppHomeActivity activity) {
        return new AccountRecheckCallback(activity);
    }

    @Override
    public void onResult() {
        if (Navigator.isCurrentActivity(activity, activity.getClass().getName())) {
            Navigator.exitApp(activity);
        }
    }
}

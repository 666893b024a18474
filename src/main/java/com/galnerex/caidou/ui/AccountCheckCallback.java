/*
 * Result callback that exits the app through Navigator, but only while the given AppHomeActivity
 * is still the current activity. AppHomeActivity.onCreate passes it to AppConfig.setProfile.
 */
package com.galnerex.caidou.ui;

import com.galnerex.caidou.util.Navigator;
import com.galnerex.common.callback.ResultCallback;

final class AccountCheckCallback implements ResultCallback {
    private final AppHomeActivity activity;

    private AccountCheckCallback(AppHomeActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(AppHomeActivity activity) {
        return new AccountCheckCallback(activity);
    }

    @Override
    public void onResult() {
        if (Navigator.isCurrentActivity(activity, activity.getClass().getName())) {
            Navigator.exitApp(activity);
        }
    }
}

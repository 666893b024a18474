/*
 * Permission result handler that AppHomeActivity.onCreate passes to PermissionHelp when it
 * requests storage write access. On success it asks UpdateAppManager to check for a new version,
 * using the app id from AppConfig.
 */
package com.galnerex.caidou.ui;

import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.core.security.crypto.AppConfig;

final class AppUpdatePermissionCallback implements PermissionReturn {
    private final AppHomeActivity activity;

    private AppUpdatePermissionCallback(AppHomeActivity activity) {
        this.activity = activity;
    }

    public static PermissionReturn create(AppHomeActivity activity) {
        return new AppUpdatePermissionCallback(activity);
    }

    @Override
    public void success() {
        UpdateAppManager.instance(activity).checkNewVersion(activity,
                AppConfig.getInstance().getAppId());
    }
}

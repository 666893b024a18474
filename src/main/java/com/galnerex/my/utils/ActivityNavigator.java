package com.galnerex.my.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the setting screens of the "me" tab with their extras.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Starts target with the bundle as its extras (none when null).
     */
    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Starts the first screen of a flow (binding a mobile number); same as startActivity.
     */
    public static void launchActivity(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        startActivity(activity, target, bundle);
    }
}

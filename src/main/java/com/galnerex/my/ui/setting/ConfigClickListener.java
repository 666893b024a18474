/*
 * Single stateless listener, shared through getInstance, that opens the user-need-know page
 * through AppRouter; the settings screen sets it on its user-need-know row.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.galnerex.common.AppRouter;

final class ConfigClickListener implements View.OnClickListener {
    private static final ConfigClickListener INSTANCE = new ConfigClickListener();

    private ConfigClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @java.lang.Override()
    public void onClick(View view) {
        AppRouter.getInstance().openUserNeedKnow();
    }
}

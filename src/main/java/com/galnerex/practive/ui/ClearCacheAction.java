/*
 * Action handed to UIThreadUtil that reinitialises the app's cache paths through the AppConfig
 * singleton, using the SynPracticeActivity given to create as the argument; the object keeps that
 * activity reference while it lives.
 */
package com.galnerex.practive.ui;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class ClearCacheAction implements UIThreadUtil.OnMainAction {
    private final SynPracticeActivity activity;

    private ClearCacheAction(SynPracticeActivity activity) {this.activity = activity;}

    public static UIThreadUtil.OnMainAction create(SynPracticeActivity activity) {
        return new ClearCacheAction(activity);
    }

    @Override
    public void action() {
        AppConfig.getInstance().initCachePaths(activity);
    }
}

/*
 * Network-state listener for the welcome screen: when connectivity returns it posts message 0 to
 * the activity's handler to rerun initConfig, then unregisters itself so it acts only once.
 */
package com.galnerex.caidou.ui.other;

import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

final class NetStateObserver implements XSNetWorkStateReceiver.OnNetObserverListener {

    private final BaseWelcomeActivity activity;

    private NetStateObserver(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    public static XSNetWorkStateReceiver.OnNetObserverListener create(BaseWelcomeActivity activity) {
        return new NetStateObserver(activity);
    }

    @Override
    public void onNetStateChanged(boolean state) {
        if (state) {
            activity.handler.sendEmptyMessage(0);
            XSNetWorkStateReceiver.setNetStateObserver(null);
        }
    }
}

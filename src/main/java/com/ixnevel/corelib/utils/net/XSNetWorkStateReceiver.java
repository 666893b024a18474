package com.ixnevel.corelib.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * Receives the connectivity broadcast and tells the one observer whether the device is online.
 * setNetStateObserver replaces the observer; null removes it.
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

    private static volatile OnNetObserverListener sObserver;

    public static void setNetStateObserver(OnNetObserverListener observer) {
        sObserver = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        OnNetObserverListener observer = sObserver;
        if (observer != null) {
            observer.onNetStateChanged(XSNetUtils.isNetAvailableFast());
        }
    }

    public interface OnNetObserverListener {
        /**
         * @param state true when a network is connected
         */
        void onNetStateChanged(boolean state);
    }
}

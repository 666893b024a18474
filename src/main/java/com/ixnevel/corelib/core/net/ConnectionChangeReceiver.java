/*
 * Turns connectivity-change broadcasts into a numeric code for one static callback: 0 when a Wi-Fi
 * network is connected and available, 1 for a connected mobile network, and 2 when the reported
 * network is not connected or not available. Because the callback slot is static, whichever object
 * set it last receives every event, and events are dropped while it is null.
 */
package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
    /**
     * Shared by all receiver instances; written by setNetChangeCallback and read on each
     * broadcast.
     */
    public static  NetChangeInterface mNetChangeCallback;


    public static void setNetChangeCallback(NetChangeInterface netChangeCallback) {
        mNetChangeCallback = netChangeCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // If the extra is missing this is null, and nothing is reported.
            android.net.NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                if (android.net.NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {

                    // A connected network of any other type sends no code.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // 当前wifi连接可用
                        if (mNetChangeCallback != null)
                            mNetChangeCallback.onNetChangeListener(0);

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 当前移动网络连接可用
                        if (mNetChangeCallback != null)
                            mNetChangeCallback.onNetChangeListener(1);

                    }

                } else {
                    //当前网络不可用
                    if (mNetChangeCallback != null)
                        mNetChangeCallback.onNetChangeListener(2);
                }
            }
        }

    }

}

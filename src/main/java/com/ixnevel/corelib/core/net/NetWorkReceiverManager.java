/*
 * Lazily created singleton that forwards connection-change codes from ConnectionChangeReceiver to
 * one callback held here. registerReceiver puts a relay into the receiver's static slot and
 * unRegisterReceiver clears it, so codes arrive only between those two calls.
 */
package com.ixnevel.corelib.core.net;

import android.content.Context;

public class NetWorkReceiverManager {
    private NetChangeInterface mNetChangeCallback;


    public void setNetChangeCallback(NetChangeInterface netChangeCallback) {
        mNetChangeCallback = netChangeCallback;
    }

    private static NetWorkReceiverManager mNetWorkReceiverManager;

    public static NetWorkReceiverManager instance() {
        if (mNetWorkReceiverManager == null) {
            mNetWorkReceiverManager = new NetWorkReceiverManager();
        }
        return mNetWorkReceiverManager;
    }

    private NetWorkReceiverManager() {
    }

    public void registerReceiver(Context context) {

        ConnectionChangeReceiver.setNetChangeCallback(new NetChangeInterface() {
            @Override
            public void onNetChangeListener(int type) {
                // Reads the field on each event, so the callback can be set or replaced before or
                // after registering; while it is null the code is dropped.
                if (null != mNetChangeCallback) {
                    mNetChangeCallback.onNetChangeListener(type);
                }
            }
        });
    }


    public void unRegisterReceiver(Context context) {
        ConnectionChangeReceiver.setNetChangeCallback(null);
    }
}

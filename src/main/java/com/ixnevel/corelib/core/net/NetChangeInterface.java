package com.ixnevel.corelib.core.net;

/**
 * Told about connectivity changes by ConnectionChangeReceiver.
 */
public interface NetChangeInterface {

    /**
     * @param type 0 Wi-Fi is up, 1 mobile data is up, 2 no usable network
     */
    void onNetChangeListener(int type);
}

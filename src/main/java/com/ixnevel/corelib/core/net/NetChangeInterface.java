package com.ixnevel.corelib.core.net;

/**
 * 网络变化回调. type: 0 Wi-Fi 可用, 1 移动网络可用, 2 网络不可用.
 */
public interface NetChangeInterface {

    void onNetChangeListener(int type);
}

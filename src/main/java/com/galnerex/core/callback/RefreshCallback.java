package com.galnerex.core.callback;

/**
 * A screen that can reload its content when StorageManager asks it to.
 */
public interface RefreshCallback {

    void onRefresh();
}

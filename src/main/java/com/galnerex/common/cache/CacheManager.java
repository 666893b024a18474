package com.galnerex.common.cache;

import android.content.Context;

import com.galnerex.core.security.crypto.CachePaths;

/**
 * Clears the app's cached files (downloads, recordings, screenshots) when storage runs low or the
 * user asks. Callers run it off the main thread.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache(Context context) {
        CachePaths.clear(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}

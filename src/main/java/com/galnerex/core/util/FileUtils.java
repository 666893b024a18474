package com.galnerex.core.util;

import android.content.Context;

import com.galnerex.core.security.crypto.CachePaths;

/**
 * File helpers of the core module.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's cache root, without a trailing separator.
     */
    public static String getCacheDirPath(Context context) {
        return CachePaths.getCacheRoot(context);
    }
}

package com.ixnevel.corelib.callback;

/**
 * Result of a plain GET made by HttpsUtils, delivered on the main thread.
 */
public interface HttpCallback {

    /**
     * The server answered 200; value is the body as text.
     */
    void onSuccess(String value);

    /**
     * Any other status, or the request could not be made.
     */
    void onFaild();
}

package com.ixnevel.corelib.core.network.observer;

/**
 * Result of one request made through RetrofitRequestManager.
 *
 * @param <T> type of the data field of the answer
 */
public interface ObserverCallback<T> {

    /**
     * The server answered with status 1000; bean is its data.
     */
    void onSuccess(T bean);

    /**
     * The request failed.
     *
     * @param code       the server's status, or the HTTP status ("401" means the token is no longer
     *                   valid), or "-1" when no answer came back
     * @param msg        the server's message or the error's description
     * @param isNetError true when the failure lies in the connection or HTTP, false when the
     *                   server answered with an error status
     */
    void onFailure(String code, String msg, boolean isNetError);
}

package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

/**
 * Base of the network errors. It is an IOException so the interceptors can throw it through
 * OkHttp, and observers read code, msg and result from it.
 */
public class XSException extends IOException {

    /**
     * HTTP status for transport errors, or the status the server put in the body.
     */
    public int code;

    /**
     * The message that goes with code.
     */
    public String msg;

    /**
     * Extra content the server sent with the error (its data as text), or null.
     */
    public String result;

    public XSException(int code, String msg) {
        this(code, null, msg);
    }

    public XSException(int code, String result, String msg) {
        super(msg);
        this.code = code;
        this.result = result;
        this.msg = msg;
    }

    /**
     * Reads the code and message of an OkHttp response. A null response gives code -1.
     */
    static int codeOf(okhttp3.Response response) {
        return response != null ? response.code() : -1;
    }

    static String messageOf(okhttp3.Response response) {
        return response != null ? response.message() : "unknown";
    }
}

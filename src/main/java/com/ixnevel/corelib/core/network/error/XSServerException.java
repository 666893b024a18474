/*
 * Exception for server-side HTTP failures that passes a status code and message to XSException and
 * keeps the OkHttp Response when it is built from one.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

public class XSServerException extends XSException {

    public Response mResponse;

    public XSServerException(Response response) {
        // A null response becomes code -1 with a fixed fallback message; the other constructors
        // leave mResponse null.
        super(response != null ? response.code() : -1,
                response != null ? response.message() : "wtf");
        mResponse = response;
    }

    public XSServerException(int statusCode, String message) {
        super(statusCode, message);
    }

    public XSServerException(int statusCode, String content, String message) {
        super(statusCode, content, message);
    }
}

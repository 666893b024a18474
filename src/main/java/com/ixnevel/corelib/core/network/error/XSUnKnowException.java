package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * A status outside 2xx, 4xx and 5xx (1xx, 3xx or 600 and up).
 */
public class XSUnKnowException extends XSException {

    public Response mResponse;

    public XSUnKnowException(Response response) {
        super(codeOf(response), messageOf(response));
        mResponse = response;
    }

    public XSUnKnowException(int statusCode, String message) {
        super(statusCode, message);
    }
}

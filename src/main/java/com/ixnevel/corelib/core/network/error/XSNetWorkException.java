package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 4xx: the request was refused by the server (not found, forbidden, bad request).
 */
public class XSNetWorkException extends XSException {

    public Response mResponse;

    public XSNetWorkException(Response response) {
        super(codeOf(response), messageOf(response));
        mResponse = response;
    }

    public XSNetWorkException(int statusCode, String message) {
        super(statusCode, message);
    }
}

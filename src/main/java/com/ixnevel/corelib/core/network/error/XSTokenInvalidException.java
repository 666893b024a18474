package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 401: the access token is missing or no longer valid, so the user must log in again.
 */
public class XSTokenInvalidException extends XSException {

    public Response mResponse;

    public XSTokenInvalidException(Response response) {
        super(codeOf(response), messageOf(response));
        mResponse = response;
    }

    public XSTokenInvalidException(int statusCode, String message) {
        super(statusCode, message);
    }
}

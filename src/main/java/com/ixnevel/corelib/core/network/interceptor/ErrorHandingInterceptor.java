/*
 * Turns every non-2xx HTTP response into a typed exception, so OkHttp callers receive errors
 * instead of responses. A static helper handles the token-invalid case: it clears the stored
 * StudyInfo and tells the caller to log in again.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.common.StudyInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ErrorHandingInterceptor implements Interceptor {

    /**
     * Returns true only for XSTokenInvalidException, after clearing StudyInfo if AppConfig holds
     * one; any other throwable returns false with no side effect.
     */
    public static boolean checkXSTokenInvalidException(Throwable throwable) {
        boolean bRelogin = false;
        if (throwable instanceof XSTokenInvalidException) {
            StudyInfo studyInfo = AppConfig.getInstance().getStudyInfo();
            if (studyInfo != null) {
                studyInfo.clear();
            }
            bRelogin = true;
        }
        return bRelogin;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        final int code = response.code();

        // 401 is tested before the general 4xx range so that it maps to XSTokenInvalidException.
        // For example, 404 gives XSNetWorkException, 503 gives XSServerException, and any code
        // outside 200–599, such as 304, gives XSUnKnowException.
        if (code >= 200 && code < 300) {
            return response;
        } else if (code == 401) {
            throw new XSTokenInvalidException(response);
        } else if (code >= 400 && code < 500) {
            throw new XSNetWorkException(response);
        } else if (code >= 500 && code < 600) {
            throw new XSServerException(response);
        }
        throw new XSUnKnowException(response);
    }
}

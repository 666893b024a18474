/*
 * Appends a fixed ver parameter and the current AppConfig access token as query parameters to
 * every request URL, keeping the original method and body.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.core.security.crypto.AppConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // addQueryParameter appends rather than replaces, so a request that already carries ver or
        // access-token ends up with two values. Scheme and host are set back to their own values
        // and so stay unchanged. The token is read on each request, so a new token takes effect at
        // once.
        HttpUrl.Builder httpUrl = originalRequest.url()
                .newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host())
                .addQueryParameter("ver", "1.0.1")
                .addQueryParameter("access-token", AppConfig.getInstance().getAccessToken());

        Request.Builder requestBuilder = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .url(httpUrl.build());

        return chain.proceed(requestBuilder.build().newBuilder().build());
    }
}

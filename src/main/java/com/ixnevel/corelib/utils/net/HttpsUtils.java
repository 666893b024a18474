/*
 * Fetches a url with a GET and hands the outcome to an HttpCallback on the main thread. OkHttp
 * runs the call on its own threads, using one client with 30-second timeouts. Every result goes
 * through the shared main-looper Handler, including a bad url: status 200 with a body calls
 * onSuccess with the body text, and any other result calls onFaild. A null callback turns each
 * result into a no-op.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GET of a data file (symbol and phoneme lists) outside the app's API: no token, no
 * parameters, the body handed back as text on the main thread.
 */
public class HttpsUtils {

    private static final String TAG = "HttpsUtils";

    /**
     * Shared by all calls so connections are reused; a connect or read that passes 30 seconds ends
     * in onFailure.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp calls back on its worker threads, so results are posted here before touching the
     * callback.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private HttpsUtils() {
    }

    /**
     * Requests url in the background. Status 200 calls onSuccess with the body; any other status,
     * a bad url or a broken connection calls onFaild.
     */
    public static void requestUrl(String url, final HttpCallback callback) {
        Request request;
        try {
            // A malformed or non-http(s) url makes the builder throw; the failure is still posted,
            // so the callback never runs on the caller's stack.
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            LogUtils.error(TAG + " bad url: " + url);
            deliverFailure(callback);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error(TAG + " " + call.request().url() + " failed: " + e);
                deliverFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (response.code() != 200 || body == null) {
                        LogUtils.error(TAG + " " + call.request().url() + " answered " + response.code());
                        deliverFailure(callback);
                        return;
                    }
                    // Reads the whole body on the worker thread; a 200 with an empty body gives
                    // onSuccess(""), and a read error lands in the catch below.
                    final String value = body.string();
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(value);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback);
                } finally {
                    // Closes the response on every branch, which frees its connection for reuse.
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(final HttpCallback callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFaild();
                }
            }
        });
    }
}

/*
 * Performs one blocking form POST on the thread that runs it; CorrectionHttpClient.postAsync
 * queues it on that class's executor. The outcome goes to ResultCallback through
 * UIThreadUtil.ensureRunOnMainThread. An HTTP 200 body becomes onResult, and any other status code
 * or any exception becomes onComplete, so each run posts a single callback action.
 */
package com.galnerex.composition.parser;

import com.galnerex.composition.callback.ResultCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.ixnevel.corelib.utils.UIThreadUtil;

import android.util.Log;

final class PostTask implements Runnable {

    private final static String TAG = "HttpsUtils";

    private final String url;

    private final String params;

    private final ResultCallback callback;

    private PostTask(String url, String params,ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Factory that returns the task as a plain Runnable and keeps the constructor private.
     */
    public static Runnable create(String url, String params,ResultCallback callback) {
        return new PostTask(url, params,callback);
    }

    @Override
    public void run() {
        try {
            URL recall = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) recall
                    .openConnection();
            // Connecting and reading each wait up to 30 seconds; a timeout surfaces as an
            // exception and ends in onComplete.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.connect();
            // params is written as the raw request body, and PrintWriter encodes it with the
            // platform default charset.
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.write(params);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                final String result = sb.toString();
                // The full response body is logged at error level under the HttpsUtils tag.
                Log.e(TAG, "result: " + result);
                // result is final so the anonymous action can capture it for delivery.
                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            } else {
                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }
}

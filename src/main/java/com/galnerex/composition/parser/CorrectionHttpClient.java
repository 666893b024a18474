/*
 * Sends correction requests over HTTP and reports each outcome through ResultCallback, where
 * onResult carries a payload and onComplete means no usable result came back. Form posts are
 * flattened into a key=value body and queued as PostTask runnables on one shared background
 * thread. Image uploads go through the Retrofit service from ApiClient, and their JSON reply is
 * read by CorrectionJsonParser's hasLines and extractText. A null callback is allowed, because
 * every path checks for it before calling.
 */
package com.galnerex.composition.parser;

import android.text.TextUtils;

import com.galnerex.composition.callback.ResultCallback;
import com.galnerex.composition.ocr.ApiClient;
import com.galnerex.composition.ocr.OcrResultService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CorrectionHttpClient {

    /**
     * One worker thread shared by all postAsync calls, so posts run one at a time in the order
     * they were queued.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Entries are joined in the map's iteration order, with keys and values appended as given; for
     * example {a=1, b=2} can give "a=1&b=2".
     */
    public static void postAsync(String url, HashMap<String, String> params,ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        // Drops the trailing '&'. params must hold at least one entry, because an empty map makes
        // the end index -1 and substring throws before anything is queued.
        String p = builder.toString().substring(0,
                builder.toString().length() - 1);
        executor.execute(PostTask.create(url, p, callback));
    }

    /**
     * Returns the enqueued Call so the caller can cancel it; the recognised text arrives only
     * through the callback.
     */
    public static Call<ResponseBody> uploadFile(File file, ResultCallback callback) {
        RequestBody scale = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody loss = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody permitOrientation = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody subAreas = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody fixSkewAngle = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The image is sent in the multipart part named "data" and keeps the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("data", file.getName(), image);
        Call<ResponseBody> call = ApiClient.getInstance().createService(OcrResultService.class).uploadOcrResult(scale, loss, permitOrientation, subAreas, fixSkewAngle, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for an unsuccessful HTTP response, so the
                    // exception that follows falls into the catch below and ends in onComplete,
                    // like any parse failure.
                    String string = response.body().string();
                    JSONArray jsonArray = new JSONArray(string);
                    // Text is delivered only when the last array element has at least one
                    // non-empty line list, and blank extracted text is also treated as no result.
                    if (CorrectionJsonParser.hasLines(jsonArray)) {
                        String result = CorrectionJsonParser.extractText(jsonArray);
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    } else {

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures report no result, the same way a parse failure
                // does.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });

        return call;
    }
}

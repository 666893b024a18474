/*
 * Retries failed or unsuccessful HTTP calls up to three times while showing a retry dialog on the
 * top activity, and shows a network-check dialog if the last retry throws. intercept hands each
 * request to a fresh instance, so retryNum and reEvalDialog belong to that one call. interceptOnce
 * makes the first attempt and passes its result, or null if it threw, to
 * retryRequestAndShowDialog. That method's loop issues the retries and posts the dialog work
 * through UIThreadUtil.ensureRunOnMainThread.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {

    private static final String TAG = "RetryIntercepter";
    private static final int maxRetry = 3;//最大重试次数
    /**
     * Retries made so far for this request; it bounds the loop at maxRetry and is shown in the
     * dialog text.
     */
    private int retryNum = 0;
    /**
     * Created on the first retry that has a top activity and only updated after that, so
     * successive retries reuse one dialog.
     */
    private CommonDialog reEvalDialog = null;
    /**
     * Requests whose last URL path segment matches an entry here are never retried.
     */
    private static List<String> NEED_IGNORE_API_METHOD_NAME = Arrays.asList("redo-homework");

    public RetryIntercepter() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Each request gets an instance of its own, with a fresh count and no dialog, so
        // concurrent requests neither share that state nor wait for each other.
        return new RetryIntercepter().interceptOnce(chain);
    }

    private Response interceptOnce(Chain chain) throws IOException {
        Request request = chain.request();
        Log.w("RetryIntercepter", "retryNum=" + retryNum);
        Response response = null;
        try {
            Log.e(TAG, "intercept  chain.proceed before");
            response = chain.proceed(request);
            response = retryRequestAndShowDialog(chain, request, response);
            Log.e(TAG, "intercept  chain.proceed after");
        } catch (Exception e1) {
            e1.printStackTrace();

            Log.e(TAG, "intercept  e1 before: ");
            // A thrown first attempt leaves response null, which forces the retry loop. If every
            // attempt throws, the first failure is thrown on, so the call fails with it.
            response = retryRequestAndShowDialog(chain, request, response);
            Log.e(TAG, "intercept  e1 after: ");
            if (response == null) {
                throw e1;
            }
        }

        return response;
    }

    /**
     * Takes the last segment of the URL path; for example, .../v1/redo-homework gives
     * redo-homework, which is ignored. split drops trailing empty strings, so a path of just /
     * yields an empty array and the index fails. Any such exception counts as ignore, so that
     * request is not retried.
     */
    private boolean isNeedIgnore(Request request) {
        try {
            HttpUrl url = request.url();
            String path = url.url().getPath();
            String[] splits = path.split("/");
            String methodName = splits[splits.length - 1];
            return NEED_IGNORE_API_METHOD_NAME.contains(methodName);
        } catch (Exception e) {
            return true;
        }
    }

    private Response retryRequestAndShowDialog(Chain chain, Request request,
                                               Response response) {
        Response response1 = response;
        // Runs while there is no successful response, fewer than three retries have been made, and
        // the request is not ignored. With maxRetry at 3, a request reaches chain.proceed at most
        // four times in all.
        while ((response1 == null || !response1.isSuccessful())
                && retryNum < maxRetry && !isNeedIgnore(request)) {
            retryNum++;
            // An array so the main-thread lambda can see a success recorded later; if the posted
            // task runs after this retry has succeeded, the dialog is not shown.
            final boolean[] isConnectsuccess = {false};
            Log.w("RetryIntercepter", "retryNum=" + retryNum + ", maxRetry=" + maxRetry);
            UIThreadUtil.ensureRunOnMainThread(() -> {
                Log.e(TAG, "ensureRunOnMainThread----: " + isConnectsuccess[0]);
                if (!isConnectsuccess[0]) {
                    showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
                }
            });

            try {
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed before");
                if (response1 != null) {
                    // OkHttp makes no new request while the last response is open
                    response1.close();
                }

                // If this throws, response1 keeps its previous value and the loop tries again
                // while retries remain.
                response1 = chain.proceed(request);

                if (response1 != null && response1.isSuccessful()) {
                    if (reEvalDialog != null && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                        Log.e(TAG, "reEvalDialog.dismiss(): ");
                    }
                    isConnectsuccess[0] = true;
                }
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed after");
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e(TAG, "retryRequestAndShowDialog  e1 before: ");
                showNetCheckDialogAndDismissRetryDialog();
                Log.e(TAG, "retryRequestAndShowDialog  e1 after: ");
            }
        }
        return response1;
    }

    /**
     * 重试次数用完后，在主线程中关闭重试弹框并显示检测网络弹框
     */
    private void showNetCheckDialogAndDismissRetryDialog() {
        // Only when the last permitted retry has thrown does the network-check dialog replace the
        // retry dialog; earlier failures leave the retry dialog up for the next attempt.
        if (retryNum >= maxRetry) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
                if (reEvalDialog != null && reEvalDialog.isShowing()) {
                    reEvalDialog.dismiss();
                }
                XSDialogUtils.showNetCheckDialog(ActivityManager.getInstance().getTopActivity());
            });
        }
    }

    /**
     * Does nothing without a top activity. On Wi-Fi the description suggests switching to 4G;
     * otherwise it suggests retrying once 4G improves. The message is formatted with the current
     * retry count and the maximum.
     */
    private void showRetryRequest(Activity activity, int retryNum, int maxRetry) {
        if (activity != null) {
            boolean isWIfi = XSNetUtils.isWifiState();
            String formatMsg = ResourceUtils.formatString(R.string.ssound_txt_net_connect_fail,
                    retryNum, maxRetry);
            String formatStr = ResourceUtils.formatString(R.string.ssound_txt_suggest_change_net,
                    isWIfi ? "请从WI-FI切换到4G" : "请在4G改善后重试");

            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(activity, isWIfi,
                        retryNum, maxRetry)
                        .setDescription(formatStr)
                        .setMessage(formatMsg)
                        .setCloseListener((DialogInterface.OnClickListener) null)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(ResourceUtils.formatString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.setMessage(formatMsg);
                reEvalDialog.setDescription(formatStr);
            }
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        }
    }
}

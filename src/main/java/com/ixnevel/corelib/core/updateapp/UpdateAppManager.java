/*
 * Each call runs one version check. It builds the query from the stored app-info base URL and the
 * installed version code, and sends it on OkHttp's background threads. It then hops back to the
 * main thread through mainHandler, so every callback and the dialog run there. handleVersion
 * chooses between offering an update and reporting the newest version. Every path ends in finish,
 * which calls onCompleted, including a missing base URL, a network error and an unreadable answer.
 * Callers may pass a null callback, since each use of it is guarded.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新. Asks the app server for the newest version of this app
 * (GET {appInfoUrl}app/version?app_id=..&version_code=..). The answer's data holds version_code,
 * version_name, download_url and description. When version_code is above the installed one, a
 * dialog offers the download, which opens download_url in the browser.
 */
public class UpdateAppManager {

    /**
     * Created once by instance(Context) and kept in this static field, so only the first caller's
     * context is ever used and later contexts are ignored.
     */
    private static UpdateAppManager instance;

    /**
     * Holds the application context, so the stored singleton keeps no reference to the activity
     * given to the first call.
     */
    private final Context appContext;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper because OkHttp runs enqueue callbacks on its own threads, where
     * views and dialogs must not be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 检查结果. Exactly one of onUpdated (a newer version was offered) and onNormal (already
     * newest) may run, then onCompleted always runs, also after a failed check.
     */
    public interface UpdateCallBack {
        void onUpdated();

        void onNormal();

        void onCompleted();
    }

    private UpdateAppManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling at once still create a single instance.
     */
    public static synchronized UpdateAppManager instance(Context context) {
        if (instance == null) {
            instance = new UpdateAppManager(context);
        }
        return instance;
    }

    /**
     * Same check with no callback, so the dialog is the only visible result.
     */
    public void checkNewVersion(Activity activity, String appId) {
        checkNewVersion(activity, appId, null);
    }

    public void checkNewVersion(final Activity activity, String appId, final UpdateCallBack callBack) {
        // Read once before the request, so the same value is sent as version_code and later
        // compared with the server's; it is 0 when the package can't be found.
        final int currentCode = currentVersionCode();
        // A null app-info URL is parsed as the empty string, for which HttpUrl.parse returns null.
        HttpUrl base = HttpUrl.parse(AppConfig.getInstance().getAppInfoUrl() == null ? ""
                : AppConfig.getInstance().getAppInfoUrl());
        // An unset or unparseable base URL ends the check at once, on the caller's thread, with
        // only onCompleted.
        if (base == null) {
            finish(callBack);
            return;
        }
        // Appends the segments app and version to the base path; a null appId is sent as an empty
        // app_id value.
        HttpUrl url = base.newBuilder().addPathSegments("app/version")
                .addQueryParameter("app_id", appId == null ? "" : appId)
                .addQueryParameter("version_code", String.valueOf(currentCode))
                .build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error("checkNewVersion failed: " + e.getMessage());
                // A failed request still completes the check on the main thread, without onUpdated
                // or onNormal.
                mainHandler.post(() -> finish(callBack));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read in full here, on the background thread, before the response
                    // is closed; a response without a body counts as an empty answer.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // Closing here releases the connection even though reading the body failed.
                    response.close();
                    LogUtils.error("checkNewVersion failed: " + e.getMessage());
                    mainHandler.post(() -> finish(callBack));
                    return;
                }
                // The success flag is taken before close; a non-2xx answer passes null on, which
                // handleVersion treats like an unreadable answer.
                final boolean ok = response.isSuccessful();
                response.close();
                mainHandler.post(() -> handleVersion(activity, ok ? body : null, currentCode, callBack));
            }
        });
    }

    /**
     * With currentCode 12: version_code 13 plus a download_url gives onUpdated and the dialog; 13
     * with no url, or 12, gives onNormal; an empty or non-JSON body gives neither. onCompleted
     * follows in every case.
     */
    private void handleVersion(Activity activity, String body, int currentCode, UpdateCallBack callBack) {
        JSONObject data = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject root = new JSONObject(body);
                // Falls back to the root object when the answer has no data object, so both
                // wrapped and flat answers are read.
                data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            } catch (JSONException e) {
                LogUtils.error("checkNewVersion bad answer: " + body);
            }
        }
        if (data != null) {
            // A missing or non-numeric version_code reads as 0, which never beats an installed
            // code of 0 or more.
            int newestCode = data.optInt("version_code", 0);
            String downloadUrl = data.optString("download_url");
            if (newestCode > currentCode && !TextUtils.isEmpty(downloadUrl)) {
                if (callBack != null) {
                    callBack.onUpdated();
                }
                // onUpdated has already run at this point, even if the dialog is then skipped for
                // a finishing activity.
                showUpdateDialog(activity, data.optString("version_name"), data.optString("description"), downloadUrl);
            } else if (callBack != null) {
                callBack.onNormal();
            }
        }
        finish(callBack);
    }

    private void showUpdateDialog(final Activity activity, String versionName, String description,
                                  final String downloadUrl) {
        // A null or finishing activity can't host a dialog, so nothing is shown; the callbacks are
        // not affected.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(TextUtils.isEmpty(description) ? "是否下载新版本？" : description)
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即下载", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When no app can open download_url, startActivity throws
                    // ActivityNotFoundException, a RuntimeException, which is only logged.
                    try {
                        activity.startActivity(intent);
                    } catch (RuntimeException e) {
                        LogUtils.error("no browser for " + downloadUrl);
                    }
                })
                .show();
    }

    /**
     * The one exit of every check path; it does nothing when no callback was given.
     */
    private void finish(UpdateCallBack callBack) {
        if (callBack != null) {
            callBack.onCompleted();
        }
    }

    /**
     * Suppresses the deprecation warning of PackageInfo.versionCode, whose int value is what gets
     * sent and compared.
     */
    @SuppressWarnings("deprecation")
    private int currentVersionCode() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive version_code from the server count as newer.
            return 0;
        }
    }
}

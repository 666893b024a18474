/*
 * Adds fixed platform and version headers and a User-Agent to every outgoing request. The
 * User-Agent is built once per interceptor instance from the system or WebView agent plus the
 * app's package name and versionName. It is then cached in userAgent and reused for later
 * requests. In debug builds the User-Agent is logged before and after it is replaced.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.galnerex.core.security.crypto.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {
    private static final String SS_PLATFORM = "SSPLATFORM";
    private static final String SS_PLATFORM_VALUE = "android";
    private static final String SS_VERSION = "SSVERSION";
    private static final String SS_VERSION_VALUE = "8";
    private static final String F_VERSION = "fversion";
    private static final String F_VERSION_VALUE = "1";
    private static final String USER_AGENT = "User-Agent";

    private String userAgent;

    private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Application application = AppConfig.getInstance().getApplication();
                if (application != null) {
                    userAgent = WebSettings.getDefaultUserAgent(application);
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        if (AppConfig.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt",
                    "intercept: " + chain.request().header(USER_AGENT));
        }
        // Built lazily on the first request and kept for the life of this instance. If the package
        // lookup fails, userAgent stays unset and the build is attempted again on the next
        // request.
        if (TextUtils.isEmpty(userAgent)) {
            Application application = AppConfig.getInstance().getApplication();
            String packageName = AppConfig.getInstance()
                    .getApplication().getBaseContext()
                    .getPackageName();
            String version = null;
            try {
                version = application.getBaseContext()
                        .getPackageManager()
                        .getPackageInfo(packageName, 0)
                        .versionName;

                // Example: "<agent> galnerex(pkg)/2.3.1", where 2.3.1 is the app's versionName.
                userAgent = getUserAgent()
                        + " galnerex(" + packageName + ")"
                        + "/" + version;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // header() replaces any existing value with the same name, so a User-Agent set by the
        // caller is overwritten.
        Request newRequest = chain.request()
                .newBuilder()
                .header(SS_PLATFORM, SS_PLATFORM_VALUE)
                .header(SS_VERSION, SS_VERSION_VALUE)
                .header(F_VERSION, F_VERSION_VALUE)
                .header(USER_AGENT, userAgent)
                .build();
        if (AppConfig.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt", "intercept: " +
                    newRequest.header(USER_AGENT));
        }
        return chain.proceed(newRequest);
    }
}

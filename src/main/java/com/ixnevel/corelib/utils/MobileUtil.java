/*
 * Checks the mobile number format and reports the app's package name, version name and screen
 * metrics. The package and version come from the application held by AppConfig, so they need no
 * context argument. The screen string instead reads the resources of the context it is given.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galnerex.core.security.crypto.AppConfig;

import java.util.regex.Pattern;

/**
 * 设备与应用信息.
 */
public class MobileUtil {

    /**
     * Mainland mobile numbers: 11 digits starting 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The number is trimmed before matching, so " 13800138000 " passes and "12800138000" fails.
     * The result is a boxed Boolean that is never null.
     */
    public static Boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    public static String getPackageName() {
        return AppConfig.getInstance().getApplication().getPackageName();
    }

    /**
     * @return versionName, or "" when the package can't be read
     */
    public static String getAppVersionName() {
        Context context = AppConfig.getInstance().getApplication();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A NameNotFoundException or a null versionName both give "", so callers never receive
            // null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return "width*height*densityDpi", e.g. "1080*1920*480"
     */
    public static String getScreenDpiInfo(Context context) {
        // Reads the given context's resources, so a null context throws here.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }
}

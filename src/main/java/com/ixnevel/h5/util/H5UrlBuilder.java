package com.ixnevel.h5.util;

import android.net.Uri;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

/**
 * Builds the addresses of the app's H5 pages: a page name is taken under the backend's "page/"
 * path (the server setting), and every page gets the parameters it reads to know its user:
 * access-token, user_id and app_id.
 */
public final class H5UrlBuilder {

    /** Page of the VIP centre. */
    static final String PAGE_VIP_CENTER = "vip_center.html";
    /** Page of a mock exam's report. */
    static final String PAGE_REPORT = "report.html";

    private H5UrlBuilder() {
    }

    /**
     * Base of the H5 pages, ending with a slash.
     */
    public static String getPageBase() {
        return AppConfig.getServerUrl() + "page/";
    }

    /**
     * url with the user's parameters; a bare page name (no scheme) is taken under getPageBase.
     * An empty url gives the page base itself.
     */
    public static String buildUrl(String url) {
        String page = url == null ? "" : url.trim();
        if (!page.startsWith("http://") && !page.startsWith("https://")) {
            while (page.startsWith("/")) {
                page = page.substring(1);
            }
            page = getPageBase() + page;
        }
        Uri.Builder builder = Uri.parse(page).buildUpon();
        builder.appendQueryParameter("access-token", nonNull(AppConfig.getInstance().getAccessToken()));
        builder.appendQueryParameter("user_id", nonNull(UserInfoManager.getInstance().getUserId()));
        builder.appendQueryParameter("app_id", nonNull(AppConfig.getInstance().getAppId()));
        return builder.build().toString();
    }

    /**
     * Like buildUrl, for a page that the app (not another page) opens: it also carries
     * from=native, so the page shows its own back to the app.
     */
    public static String buildNativeUrl(String url) {
        return Uri.parse(buildUrl(url)).buildUpon()
                .appendQueryParameter("from", "native")
                .build().toString();
    }

    /**
     * The VIP centre page.
     */
    public static String getVipCenterUrl() {
        return buildUrl(PAGE_VIP_CENTER);
    }

    /**
     * Report page of a mock-exam result (the school report hands its result id) on a paper of
     * version 0.
     */
    public static String buildPagerDetailUrl(String resultId) {
        return buildPagerUrl(resultId, "0");
    }

    /**
     * Report page of a mock-exam result on a paper of version 1.
     */
    public static String buildPagerDetailUrlV1(String resultId) {
        return buildPagerUrl(resultId, "1");
    }

    private static String buildPagerUrl(String resultId, String version) {
        return Uri.parse(buildUrl(PAGE_REPORT)).buildUpon()
                .appendQueryParameter("result_id", nonNull(resultId))
                .appendQueryParameter("version", version)
                .build().toString();
    }

    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}

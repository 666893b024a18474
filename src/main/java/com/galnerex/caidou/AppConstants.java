package com.galnerex.caidou;

import com.galnerex.core.security.crypto.AppConfig;

/**
 * Constants of the app shell: where the app information is loaded from, the environment it runs
 * in, and the product name put before VIP texts.
 */
public final class AppConstants {

    /**
     * Base of the app information request (AppConfigHelper adds "app/info"): the API of the
     * backend named by the setting {@value AppConfig#SERVER_PROPERTY}.
     */
    public static final String appInfoUrl = AppConfig.getServerUrl() + "api/";

    /**
     * 运行环境: release.
     */
    public static final String env = "release";

    /**
     * Product name shown before VIP texts, e.g. "您已拥有小T听说30天VIP会员权限".
     */
    public static final String vipPrefix = "小T听说";

    private AppConstants() {
    }
}

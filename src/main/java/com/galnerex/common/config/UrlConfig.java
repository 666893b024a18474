package com.galnerex.common.config;

import com.galnerex.core.security.crypto.AppConfig;

/**
 * Addresses of the web pages the app shows (agreements), read from AppConfig so they follow the
 * backend's config and the server setting.
 */
public class UrlConfig {

    private static final UrlConfig INSTANCE = new UrlConfig();

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The user agreement shown before registering.
     */
    public String getRegisterAgreementUrl() {
        return AppConfig.getInstance().getAgreementUrl();
    }
}

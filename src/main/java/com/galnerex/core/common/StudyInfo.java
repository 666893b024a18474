package com.galnerex.core.common;

/**
 * The session hook the host registers in AppConfig. The network layer calls onUnauthorized when
 * the server answers 401, and clear when a token is found invalid.
 */
public interface StudyInfo {

    /**
     * The server refused the access token; the host sends the user back to log in.
     */
    void onUnauthorized();

    /**
     * Drops the stored session (token and user info).
     */
    void clear();
}

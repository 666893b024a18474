package com.galnerex.common.callback;

/**
 * A parameterless result hook held by AppConfig (profile, route-lost handler). Holders call
 * execute, which runs onResult.
 */
public interface ResultCallback {

    void onResult();

    /**
     * Runs the callback; the name AppConfig's holders call it by.
     */
    default void execute() {
        onResult();
    }
}

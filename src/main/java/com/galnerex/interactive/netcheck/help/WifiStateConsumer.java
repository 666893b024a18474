/*
 * RxJava consumer that casts each emitted value to Integer and passes it, with the controller
 * captured by create(), to NetCheckController.onWifiState; a non-Integer value throws
 * ClassCastException.
 */
package com.galnerex.interactive.netcheck.help;

import io.reactivex.functions.Consumer;

final class WifiStateConsumer implements Consumer {
    private final NetCheckController owner;

    private WifiStateConsumer(NetCheckController owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckController owner) {
        return new WifiStateConsumer(owner);
    }

    @Override
    public void accept(Object t) throws Exception {
        NetCheckController.onWifiState(owner, (Integer) t);
    }
}

/*
 * RxJava consumer that casts each emitted value to Integer and passes it, with the controller
 * captured by create(), to NetCheckController.onProbeResult; a non-Integer value throws
 * ClassCastException.
 */
package com.galnerex.interactive.netcheck.help;

import io.reactivex.functions.Consumer;

final class ProbeResultConsumer implements Consumer {
    private final NetCheckController owner;

    private ProbeResultConsumer(NetCheckController owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckController owner) {
        return new ProbeResultConsumer(owner);
    }

    @Override
    public void accept(Object t) throws Exception {
        NetCheckController.onProbeResult(owner, (Integer) t);
    }
}

/*
 * RxJava consumer that casts each emitted value to Integer and hands it, with the controller
 * captured by create(), to NetCheckController.onClose; a non-Integer value throws
 * ClassCastException.
 */
package com.galnerex.interactive.netcheck.help;

import io.reactivex.functions.Consumer;

final class CloseConsumer implements Consumer {
    private final NetCheckController owner;

    private CloseConsumer(NetCheckController owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckController owner) {
        return new CloseConsumer(owner);
    }

    @Override
    public void accept(Object t) throws Exception {
        NetCheckController.onClose(owner, (Integer) t);
    }
}

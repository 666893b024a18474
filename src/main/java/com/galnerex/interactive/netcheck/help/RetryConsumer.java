/*
 * RxJava consumer that casts each emitted value to Integer and passes it, with the controller
 * captured by create(), to NetCheckController.onRetry; a non-Integer value throws
 * ClassCastException.
 */
package com.galnerex.interactive.netcheck.help;

import io.reactivex.functions.Consumer;

final class RetryConsumer implements Consumer {
    private final NetCheckController owner;

    private RetryConsumer(NetCheckController owner) {
        this.owner = owner;
    }

    public static Consumer create(NetCheckController owner) {
        return new RetryConsumer(owner);
    }

    @Override
    public void accept(Object t) throws Exception {
        NetCheckController.onRetry(owner, (Integer) t);
    }
}

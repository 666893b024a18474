/*
 * Serves as a flatMap step: it appends each string it receives to the shared StringBuilder and
 * returns the same Observable given at creation, so the stream continues with that Observable's
 * output.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Appends the job detail to the builder and continues with the answer cache request.
 */
final class JobDetailAppender implements Function {

    private final StringBuilder builder;
    private final Observable observable;

    private JobDetailAppender(StringBuilder builder, Observable observable) {
        this.builder = builder;
        this.observable = observable;
    }

    public static Function create(StringBuilder builder, Observable observable) {
        return new JobDetailAppender(builder, observable);
    }

    @Override
    public Object apply(Object value) throws Exception {
        builder.append((String) value);
        return observable;
    }
}

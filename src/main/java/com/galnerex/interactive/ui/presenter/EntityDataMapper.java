/*
 * A shared RxJava mapping function. It casts each incoming response to BaseEntity and returns its
 * data field cast to PracticeSubmitEntity. A response of the wrong type throws ClassCastException
 * inside the stream.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class EntityDataMapper implements io.reactivex.functions.Function {

    private static final EntityDataMapper instance = new EntityDataMapper();

    private EntityDataMapper() {

    }

    public static io.reactivex.functions.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        final BaseEntity result = (BaseEntity) o;
        return (PracticeSubmitEntity) result.data;
    }
}

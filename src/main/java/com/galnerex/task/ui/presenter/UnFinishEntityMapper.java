/*
 * Unwraps a response to its data as the unfinished-work list entity; it runs right after
 * UnFinishWorkFilter, so data is non-null here. One stateless instance is shared.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Function;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class UnFinishEntityMapper implements Function {

    private static final UnFinishEntityMapper INSTANCE = new UnFinishEntityMapper();

    private UnFinishEntityMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return (XSUnFinishAppWorkListEntity) entity.data;
    }
}

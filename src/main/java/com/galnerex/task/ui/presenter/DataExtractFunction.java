/*
 * RxJava mapping step that casts each item to BaseEntity and returns its data field as an
 * XSFinishWorkList. It holds no state, so one shared instance is handed out. Items of another type
 * fail with ClassCastException.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Function;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.BaseEntity;

final class DataExtractFunction implements Function {

    private static final DataExtractFunction INSTANCE = new DataExtractFunction();

    private DataExtractFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return (XSFinishWorkList) entity.data;
    }
}

/*
 * Filter for the not-started stream: keeps a response only if it and its data are non-null, and
 * drops it otherwise, so loadNoStartList's observer gets no onNext for it.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Predicate;

import com.ixnevel.corelib.entity.BaseEntity;

final class UnstartWorkFilter implements Predicate {
    private static final UnstartWorkFilter INSTANCE = new UnstartWorkFilter();

    private UnstartWorkFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return entity != null && entity.data != null;
    }
}

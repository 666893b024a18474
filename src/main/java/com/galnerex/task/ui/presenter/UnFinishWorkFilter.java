/*
 * Stream filter that keeps only responses that are non-null and carry data, so the mapper after it
 * can unwrap without checks; one stateless instance is shared.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Predicate;

import com.ixnevel.corelib.entity.BaseEntity;

final class UnFinishWorkFilter implements Predicate {

    private static final UnFinishWorkFilter INSTANCE = new UnFinishWorkFilter();

    private UnFinishWorkFilter() {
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

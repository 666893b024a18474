/*
 * RxJava filter step that passes an item only when it is a non-null BaseEntity with non-null data.
 * It holds no state, so one shared instance is returned.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Predicate;

import com.ixnevel.corelib.entity.BaseEntity;

final class NonEmptyDataPredicate implements Predicate {

    private static final NonEmptyDataPredicate INSTANCE = new NonEmptyDataPredicate();

    private NonEmptyDataPredicate() {
    }

    public static Predicate instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return null != entity && null != entity.data;
    }
}

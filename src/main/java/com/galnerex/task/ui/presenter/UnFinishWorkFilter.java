package com.galnerex.task.ui.presenter;

import c.a.d.p;

import com.ixnevel.corelib.entity.BaseEntity;

final class UnFinishWorkFilter implements p {

    private static final UnFinishWorkFilter INSTANCE = new UnFinishWorkFilter();

    private UnFinishWorkFilter() {
    }

    public static p getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return entity != null && entity.data != null;
    }
}

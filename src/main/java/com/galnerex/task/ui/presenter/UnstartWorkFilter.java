package com.galnerex.task.ui.presenter;

import c.a.d.p;

import com.ixnevel.corelib.entity.BaseEntity;

final class UnstartWorkFilter implements p {
    private static final UnstartWorkFilter INSTANCE = new UnstartWorkFilter();

    private UnstartWorkFilter() {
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

package com.galnerex.task.ui.presenter;

import c.a.d.g;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class UnstartEntityMapper implements g {
    private static final UnstartEntityMapper INSTANCE = new UnstartEntityMapper();

    private UnstartEntityMapper() {
    }

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity entity = (BaseEntity) o;
        return (XSUnFinishAppWorkListEntity) entity.data;
    }
}

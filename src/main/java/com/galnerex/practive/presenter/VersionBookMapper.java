/*
 * Unwraps a BaseEntity response to its list of NewChooseBookEntity groups for the version book
 * request. The one shared instance holds no state, so it can be reused across calls.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

final class VersionBookMapper implements io.reactivex.functions.Function {
    private static final VersionBookMapper INSTANCE = new VersionBookMapper();

    private VersionBookMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity<List<NewChooseBookEntity>> ent = (BaseEntity<List<NewChooseBookEntity>>) o;
        return ent.data;
    }
}

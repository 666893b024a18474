/*
 * Unwraps a BaseEntity response to its PracticeRecordEntity data, used as the map step of the
 * practice record request. It holds no state, so one shared instance serves every call.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class PracticeRecordMapper implements io.reactivex.functions.Function {
    private static final PracticeRecordMapper INSTANCE = new PracticeRecordMapper();

    private PracticeRecordMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity<PracticeRecordEntity> baseEntity = (BaseEntity<PracticeRecordEntity>) o;
        return baseEntity.data;
    }
}

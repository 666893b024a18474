/*
 * Stateless singleton map step for the unfinished-work request: it takes the data entity out of
 * the BaseEntity response through an unchecked cast and converts it with
 * InteractiveWorkData.fromWorkDetail, the value that the presenter's work-mode observer receives.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.ui.adapter.InteractiveWorkData;

import io.reactivex.functions.Function;

final class UnFinishWorkMapper implements Function {

    private static final UnFinishWorkMapper INSTANCE = new UnFinishWorkMapper();

    private UnFinishWorkMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        XSUnFinishWorkDetailEntity entity = ((BaseEntity<XSUnFinishWorkDetailEntity>) value).data;
        return InteractiveWorkData.fromWorkDetail(entity);
    }
}

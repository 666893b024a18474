/*
 * Unwraps a BaseEntity response to its TextBookInfo data for the textbook info request. One
 * stateless shared instance is reused for every call.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;

final class TextBookInfoMapper implements io.reactivex.functions.Function {
    private static final TextBookInfoMapper INSTANCE = new TextBookInfoMapper();

    private TextBookInfoMapper() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity<TextBookInfo> infoBaseEntity = (BaseEntity<TextBookInfo>) o;
        return infoBaseEntity.data;
    }
}

/*
 * Stateless singleton map step that takes a BaseEntity response holding a list of textbook lesson
 * category beans and returns only its data list, through an unchecked cast of the incoming value.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.functions.Function;

final class TextBookMapper implements Function {

    private static final TextBookMapper INSTANCE = new TextBookMapper();

    private TextBookMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) throws Exception {
        return ((BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>) value).data;
    }
}

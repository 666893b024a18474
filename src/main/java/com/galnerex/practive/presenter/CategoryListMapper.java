/*
 * Single shared RxJava mapper that unwraps a BaseEntity response into its data field as a List;
 * TextBookPresenter2 uses it on the category list fetched for a lesson.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

final class CategoryListMapper implements io.reactivex.functions.Function {

    private static final CategoryListMapper instance = new CategoryListMapper();

    private CategoryListMapper() {
        // no impl
    }

    public static io.reactivex.functions.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return (List) ((BaseEntity) o).data;
    }

}

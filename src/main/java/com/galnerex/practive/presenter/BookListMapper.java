/*
 * Stateless RxJava mapper shared as a single instance; it casts its input to BaseEntity and
 * returns that entity's data field cast to List, so any other input type throws
 * ClassCastException.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

final class BookListMapper implements io.reactivex.functions.Function {

    private static final BookListMapper instance = new BookListMapper();

    private BookListMapper() {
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

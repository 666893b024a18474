/*
 * Stateless singleton predicate that casts each value to String and lets it through only when
 * TextUtils.isEmpty reports it is neither null nor zero-length.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;

final class NonEmptyStringFilter implements Predicate {

    private static final NonEmptyStringFilter INSTANCE = new NonEmptyStringFilter();

    private NonEmptyStringFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value) throws Exception {
        return !TextUtils.isEmpty((String) value);
    }
}

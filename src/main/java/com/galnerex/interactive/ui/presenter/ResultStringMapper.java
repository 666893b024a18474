/*
 * Stateless singleton map step that casts each value to String and replaces it with the data JSON
 * that InteractiveDataParser.extractDataJson takes from it.
 */
package com.galnerex.interactive.ui.presenter;

import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import io.reactivex.functions.Function;

final class ResultStringMapper implements Function {

    private static final ResultStringMapper INSTANCE = new ResultStringMapper();

    private ResultStringMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return InteractiveDataParser.extractDataJson((String) value);
    }
}

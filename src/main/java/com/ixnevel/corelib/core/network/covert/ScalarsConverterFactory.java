/*
 * Turns String, primitive and boxed-primitive values into text/plain request bodies, and parses
 * plain-text responses back into them. Both converter methods check isScalar first, so parse only
 * ever sees one of those types. The response converter reads the whole body, closes it and lets
 * parse pick the Java value.
 */
package com.ixnevel.corelib.core.network.covert;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts String and the primitive types (and their boxes) to and from plain text bodies.
 * Registered before the Gson converter, so a service method that returns a String gets the raw
 * body and parses it itself. Any other type is left to the next factory.
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    /**
     * Parsed once and shared by every request converter; the declared charset makes the text go
     * out as UTF-8.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    private ScalarsConverterFactory() {
    }

    /**
     * Identity checks against the classes, so a parameterized or wildcard Type never matches.
     */
    private static boolean isScalar(Type type) {
        return type == String.class
                || type == boolean.class || type == Boolean.class
                || type == byte.class || type == Byte.class
                || type == char.class || type == Character.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!isScalar(type)) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // The body is the value's string form, so 3.5f is sent as 3.5 and true as true.
                return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (!isScalar(type)) {
            return null;
        }
        // A final copy that the anonymous converter can capture.
        final Type target = type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // Closing in finally releases the connection even when parse throws.
                try {
                    return parse(target, body.string());
                } finally {
                    body.close();
                }
            }
        };
    }

    /**
     * Number formats throw NumberFormatException for text that is not a number; Retrofit hands
     * that to the observer's onError.
     */
    private static Object parse(Type type, String text) {
        // A String keeps the body exactly; every other type is trimmed first, so a body of ' 42 '
        // read as int gives 42.
        if (type == String.class) {
            return text;
        }
        String value = text.trim();
        if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf never throws: only 'true', in any case, gives true, so 'yes' or '1'
            // gives false.
            return Boolean.valueOf(value);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(value);
        } else if (type == char.class || type == Character.class) {
            // A body of 'ab' fails here with length 2, and an empty or blank body fails with
            // length 0.
            if (value.length() != 1) {
                throw new IllegalArgumentException("Expected body of length 1 for Character conversion but was " + value.length());
            }
            return value.charAt(0);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        }
        // Only short and Short reach this line, because isScalar lets nothing else through;
        // '40000' throws NumberFormatException since it is outside the short range.
        return Short.valueOf(value);
    }
}

/*
 * Passes String bodies through unchanged in both directions. The response converter reads the body
 * as one string and closes it, and the request converter wraps the string as a text/plain UTF-8
 * body.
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
 * Hands a response body to the caller as text ("response是字符串"), and sends String
 * parameters as plain text. Only the String type is handled; other types go to the next factory.
 */
public final class StringConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Only the exact String class matches, so Object or CharSequence return types are left to
        // other factories.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                try {
                    // string() reads the whole body into memory and decodes it with the charset
                    // named in its content type, or UTF-8 when none is named.
                    return body.string();
                } finally {
                    // Closed in finally so the connection is released even if reading fails.
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                return RequestBody.create(MEDIA_TYPE, value);
            }
        };
    }
}

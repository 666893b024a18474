package com.ixnevel.corelib.core.network.covert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.error.XSServerException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter of the app's own API. The backend wraps every answer as
 * {"status": 1000, "msg": "...", "data": ...}; a status other than 1000 is not parsed but thrown
 * as an XSServerException carrying status, msg and data (as text), so the observer's onError
 * sees the server's own code (3001 work deleted, 3002 record again, ...).
 */
public final class XSGsonConvert extends Converter.Factory {

    /**
     * The status of a successful answer.
     */
    public static final int STATUS_SUCCESS = 1000;

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static XSGsonConvert create() {
        return create(new Gson());
    }

    public static XSGsonConvert create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new XSGsonConvert(gson);
    }

    private XSGsonConvert(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    String json = body.string();
                    JsonElement element = JsonParser.parseString(json);
                    checkStatus(element);
                    return adapter.fromJsonTree(element);
                } finally {
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                String json = adapter.toJson(value);
                return RequestBody.create(MEDIA_TYPE, json.getBytes(Charset.forName("UTF-8")));
            }
        };
    }

    /**
     * An object with a "status" member must carry 1000. A status that is not a number counts as
     * a failure with code -1. Bodies without a status (plain lists, other shapes) pass.
     */
    static void checkStatus(JsonElement element) throws XSServerException {
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement status = object.get("status");
        if (status == null || status.isJsonNull()) {
            return;
        }
        int code;
        try {
            code = Integer.parseInt(status.getAsString().trim());
        } catch (RuntimeException e) {
            code = -1;
        }
        if (code == STATUS_SUCCESS) {
            return;
        }
        JsonElement msg = object.get("msg");
        JsonElement data = object.get("data");
        String message = msg == null || msg.isJsonNull() ? "" : textOf(msg);
        String result = data == null || data.isJsonNull() ? null : textOf(data);
        throw new XSServerException(code, result, message);
    }

    private static String textOf(JsonElement element) {
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}

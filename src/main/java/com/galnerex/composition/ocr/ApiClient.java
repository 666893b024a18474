/*
 * Builds Retrofit service proxies for the OCR backend, and every proxy shares one Gson set to a
 * fixed date pattern. Each createService call puts together a fresh OkHttpClient. Its chain runs a
 * body-level logger, then a header rewriter, then a network interceptor that logs the request URL
 * and the response text. Callers get the lazily created singleton from getInstance and then ask it
 * for an interface such as the upload service.
 */
package com.galnerex.composition.ocr;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务的单例
 */

public class ApiClient {

    private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Shared by every service built here, so date fields in converted bodies are written and
     * parsed with one pattern.
     */
    private final Gson gson;

    private ApiClient() {

        gson = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();

    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialisation makes that creation happen once
     * even across threads.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a new Retrofit and a new OkHttpClient on every call, so services from separate calls
     * share neither connection pool nor interceptors; Gson conversion lets interface methods
     * return entity types as well as raw ResponseBody.
     */
    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://ocr.example/index.php/Controller/")
                .client(createHttpClient())
                //增加返回值为Gson的支持(以实体类返回)

                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(serviceClass);
    }


    private Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                Log.e("ocr_log",message);
            }
        });
        // At BODY level request and response lines, headers and bodies are all logged, each line
        // sent to Android's error log under the ocr_log tag.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        return logging;
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        //添加拦截器
        httpClient.addInterceptor(createLoggingInterceptor());
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        //添加header  设置编码
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                // Request.Builder.header replaces any earlier value of the same name, so each name
                // carries only the last value set here; method, URL and body are copied from the
                // original request.
                Request request = original.newBuilder()
                        .header("Content-Type", "text/html; charset=gb2312")
                        .header("Content-Type", "text/html; charset=UTF-8")
                        .header("Accept-Encoding", "identity")
                        .header("Connection", "keep-alive")
                        .header("Accept", "*/*")
                        .header("Access-Control-Allow-Origin", "*")
                        .header("Access-Control-Allow-Headers", "X-Requested-With")
                        .header("Vary", "Accept-Encoding")
                        //设置cookie的值
                        .header("Cookie", "add cookies here")
                        .build();
                return chain.proceed(request);
            }
        };
        httpClient.addInterceptor(headerInterceptor);
        //添加打印响应信息和编码
        Interceptor responseLogger = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //得到此次请求
                Request request = chain.request();

                //用此次的属性去开启新的请求
                Response response = chain.proceed(request
                        .newBuilder()
                        .method(request.method(), request.body())
                        .build());

                //打印请求前的url
                Log.e("ocr_log", "请求地址:" + request.url().url().toString());
                //打印编码后的内容
                BufferedSource source = response.body().source();
                // Loads the whole body into the source's buffer; reading from a clone of that
                // buffer leaves it intact, so the caller still receives the full body after it is
                // logged.
                source.request(Integer.MAX_VALUE); // Buffer the entire
                // body.
                Buffer buffer = source.buffer().clone();
                MediaType contentType = response
                        .body()
                        .contentType();
                Charset charset;
                // With no media type nothing is logged; charset() gives the declared charset or
                // falls back to UTF-8.
                if (contentType != null)
                    if ((charset = contentType.charset(UTF8_CHARSET)) != null) {
                        String bodyString = buffer.readString(charset);
                        // A body that is not a JSON array makes this parse throw; the exception is
                        // printed and the body is still logged below.
                        try {
                            JSONArray json = new JSONArray(bodyString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("ocr_log", "返回的数据:" + bodyString);
                    }

                return response;
            }
        };
        // As a network interceptor it runs after the two application interceptors and sees the
        // request as it goes onto the wire.
        httpClient.addNetworkInterceptor(responseLogger);
        return httpClient.build();
    }
}

package com.galnerex.composition.ocr;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.c_2;
import d.e;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.v;
import okhttp3.w;
import okhttp3.y;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务的单例
 */

public class ApiClient {

    private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final Gson gson;

    private ApiClient() {

        gson = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();

    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://ocr.example/index.php/Controller/")
                .client(createHttpClient())
                //增加返回值为Gson的支持(以实体类返回)

                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(serviceClass);
    }


    private v createLoggingInterceptor() {
        okhttp3.a.a_2 logging = new okhttp3.a.a_2(new okhttp3.a.a_2.b_2() {
            @Override
            public void log(String message) {

                Log.e("ocr_log",message);
            }
        });
        logging.a(okhttp3.a.a_2.a_3.BODY);

        return logging;
    }

    private y createHttpClient() {
        y.a_2 httpClient = new y.a_2();
        //添加拦截器
        httpClient.a(createLoggingInterceptor());
        httpClient.a(30, TimeUnit.SECONDS);
        httpClient.c(30, TimeUnit.SECONDS);
        httpClient.b(30, TimeUnit.SECONDS);
        //添加header  设置编码
        v headerInterceptor = new v() {
            @Override
            public ad intercept(v.a_2 chain) throws IOException {
                ab original = chain.request();
                ab request = original.e()
                        .b("Content-Type","text/html; charset=gb2312")
                        .b("Content-Type", "text/html; charset=UTF-8")
                        .b("Accept-Encoding", "*")
                        .b("Connection", "keep-alive")
                        .b("Accept", "*/*")
                        .b("Access-Control-Allow-Origin", "*")
                        .b("Access-Control-Allow-Headers", "X-Requested-With")
                        .b("Vary", "Accept-Encoding")
                        //设置cookie的值
                        .b("Cookie", "add cookies here")
                        .d();
                return chain.proceed(request);
            }
        };
        httpClient.a(headerInterceptor);
        //添加打印响应信息和编码
        v responseLogger = new v() {
            @Override
            public ad intercept(v.a_2 chain) throws IOException {
                //得到此次请求
                ab request = chain.request();

                //用此次的属性去开启新的请求
                ad response = chain.proceed(request
                        .e()
                        .a(request.b(), request.d())
                        .d());

                //打印请求前的url
                Log.e("ocr_log", "请求地址:" + request.a().a().toString());
                //打印编码后的内容
                e source = response.h().source();
                source.b(Integer.MAX_VALUE); // Buffer the entire
                // body.
                c_2 buffer = source.b().v();
                w contentType = response
                        .h()
                        .contentType();
                Charset charset;
                if (contentType != null)
                    if ((charset = contentType.a(UTF8_CHARSET)) != null) {
                        String bodyString = buffer.a(charset);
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
        httpClient.b(responseLogger);
        return httpClient.a();
    }
}

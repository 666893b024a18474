/*
 * Base for classes that build Retrofit instances. Each get or create call builds a fresh OkHttp
 * client with logging, header and parameter interceptors plus whatever setBuilder adds, then a
 * Retrofit on the given host. getRetrofit, getRetrofitForString and getRetrofitWelcome take the
 * host from AppConfig, and the create methods other than createRetrofitWelcome replace an empty
 * host with a fixed one and report it. transformation moves a source onto the io scheduler and
 * delivers its results on the Android main thread.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.covert.StringConverterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.security.crypto.AppConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WrapperRetrofitManager {

    public static final String TAG = "WrapperRetrofitManager";

    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofitForString;

    /**
     * Unlike createRetrofit, this passes the URL through without the empty-host fallback.
     */
    protected Retrofit createRetrofitWelcome(String expandUrl) {
        return getRetrofit(expandUrl);
    }

    protected Retrofit createRetrofit(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
        }
        // Retrofit rejects an empty base URL, so a fixed host is used and the missing one is
        // reported by toast and error log.
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofitForString(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
        }
        return getRetrofitForString(baseUrl);
    }

    /**
     * The Retrofit that a subclass's services are made from. By default it points at the app's
     * own API host; a subclass overrides it for another host.
     */
    protected Retrofit getRetrofit() {
        // The URL is read on every call, so each call sees the current configured host and builds
        // a new client.
        return createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    /**
     * Like getRetrofit(), with the string converter only.
     */
    protected Retrofit getRetrofitForString() {
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    /**
     * The Retrofit of the start-up requests (base info), on the app info host.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofitWelcome(AppConfig.getInstance().getAppInfoUrl());
    }

    /**
     * Nothing is cached: every call builds a new client and Retrofit and overwrites mOkHttpClient
     * and mRetrofit with them.
     */
    private Retrofit getRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor logging = buildHttpLoggingInterceptor();
        builder.addInterceptor(logging);
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        // Called after the header and parameter interceptors are added, so interceptors from
        // setBuilder, or from an override of it, run after them in the chain.
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//response是json
                .addConverterFactory(StringConverterFactory.create())//response是字符串
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * Same client setup as getRetrofit(String); only the converter list differs.
     */
    private Retrofit getRetrofitForString(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor logging = buildHttpLoggingInterceptor();
        builder.addInterceptor(logging);
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * debug级别日志拦截器
     * <p>
     * NONE：没有日志信息
     * BASIC：仅请求URL、Method等基本信息
     * HEADERS：不仅请求、响应头信息也会被打印
     * BODY：会将请求、响应头和数据均会打印
     */
    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(LogUtils::debug);
        // Bodies are logged only when isShowTips is set; otherwise the level is NONE and nothing
        // is logged.
        loggingInterceptor.setLevel(AppConfig.getInstance().isShowTips() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }


    /**
     * 通用请求头拦截器
     */
    private Interceptor buildGeneralHeader() {
        // Passes on a rebuilt copy of the request with nothing changed.
        return chain -> chain.proceed(chain.request().newBuilder().build());
    }


    /**
     * 做一些header 设置 或授权拦截什么的。
     */
    public void setBuilder(OkHttpClient.Builder builder) {
        // An override that does not call super drops this pass-through interceptor; anything added
        // here applies to both Retrofit builders.
        builder.addInterceptor(buildGeneralHeader());
    }


    protected <T> Observable<T> transformation(Observable<T> sourceObservable) {
        // Upstream work runs on the io scheduler and results arrive on the Android main thread, so
        // observers can touch views.
        return sourceObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}

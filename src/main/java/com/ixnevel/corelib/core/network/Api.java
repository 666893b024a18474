/*
 * Holds a process-wide Retrofit, built once per Api instance against the app's API host, and hands
 * out lazily created service proxies from it. instance() returns the shared object but replaces it
 * when the offline-mode flag is set, which also drops every cached service and the old client. The
 * OkHttp client chains logging, header, parameter, error-handling and retry interceptors, applies
 * fixed timeouts and sets TLS to the platform default trust manager. Each service getter calls
 * createService, which asks Retrofit for a proxy of the given interface.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.covert.ScalarsConverterFactory;
import com.ixnevel.corelib.core.network.covert.XSGsonConvert;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RetryIntercepter;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.composition.CompositionService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.pay.PayService;
import com.ixnevel.corelib.core.network.service.practice.PracticeService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.security.crypto.AppConfig;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Api {

    private static Api instance = new Api();

    public static synchronized Api instance() {
        // The flag is cleared right after the rebuild, so only the first call after offline mode
        // was set builds a new Api and later calls reuse it.
        if (AppConfig.getInstance().isOfflineMode()) {
            instance = new Api();
            AppConfig.getInstance().setOfflineMode(false);
        }
        return instance;
    }

    /**
     * In seconds, applied separately to connect, read and write, so each phase may take up to 10
     * seconds.
     */
    private static final int TIME_OUT = 10;

    private Retrofit mRetrofit;

    private Api() {
        // The base URL is read only here, so a later change to the configured URL takes effect
        // only when instance() rebuilds the object.
        initRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    private void initRetrofit(String baseUrl) {
        // Retrofit rejects an empty base URL, so a fixed host is used instead and the missing
        // setting is reported by toast and error log; requests then go to that host.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.baidu.com/";
            ToastUtils.showCenterToast("没有域名，请检查baseInfoV2");
            LogUtils.error("没有域名，请检查baseInfoV2");
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor logging = buildHttpLoggingInterceptor();
        // OkHttp runs application interceptors in the order added, so the logger sees the request
        // before the header and parameter interceptors change it, and sees the response after the
        // error-handling and retry interceptors return.
        builder.addInterceptor(logging);
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        builder.addInterceptor(new ErrorHandingInterceptor());
        builder.addInterceptor(new RetryIntercepter());
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Must run before build() so the socket factory becomes part of the client; if it fails,
        // the client keeps OkHttp's default TLS setup.
        addTrustManager(builder);
        OkHttpClient okHttpClient = builder.build();
        // Retrofit asks converter factories in the order added, so the scalars factory gets the
        // first chance at each body type and XSGsonConvert handles the types it declines; calls
        // return RxJava 2 types through the call adapter.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(XSGsonConvert.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 初始化log调试用
     *
     * @return okhttp3.Interceptor
     */
    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.debug(message);
            }
        });
        // Full request and response bodies are logged only when isShowTips is set; otherwise the
        // level is NONE and nothing is logged.
        loggingInterceptor.setLevel(AppConfig.getInstance().isShowTips() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    private void addTrustManager(OkHttpClient.Builder builder) {
        try {
            // Platform default trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager and casts it, because OkHttp needs the
            // X509TrustManager itself alongside the socket factory.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory backed by the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (KeyManagementException e) {
            // Each of the three failures leaves the builder unchanged, apart from the printed
            // stack trace.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    private <T> T createService(Class<T> clz) {
        // mRetrofit is assigned in the constructor, before any getter can run.
        return mRetrofit.create(clz);
    }

    /**
     * Each is created on first use by its getter below and cached for this Api instance; a new Api
     * from instance() starts with all of them null.
     */
    private PracticeService mPracticeService;
    private MockExamService mMockExamService;
    private UserService mUserService;
    private CompositionService mCompositionService;
    private APIService mApiService;//老版本接口
    private TaskService mTaskService;
    private PayService mPayService;

    public TaskService getTaskService() {
        if (mTaskService == null) {
            mTaskService = createService(TaskService.class);
        }
        return mTaskService;
    }


    public PracticeService getPracticeService() {
        if (mPracticeService == null) {
            mPracticeService = createService(PracticeService.class);
        }
        return mPracticeService;
    }

    public MockExamService getMockExamService() {
        if (mMockExamService == null) {
            mMockExamService = createService(MockExamService.class);
        }
        return mMockExamService;
    }

    public UserService getUserService() {
        if (mUserService == null) {
            mUserService = createService(UserService.class);
        }
        return mUserService;
    }

    public APIService getApiService() {
        if (mApiService == null) {
            mApiService = createService(APIService.class);
        }
        return mApiService;
    }

    public CompositionService getCompositionService() {
        if (mCompositionService == null) {
            mCompositionService = createService(CompositionService.class);
        }
        return mCompositionService;
    }

    public PayService getPayService() {
        if (mPayService == null) {
            mPayService = createService(PayService.class);
        }
        return mPayService;
    }
}

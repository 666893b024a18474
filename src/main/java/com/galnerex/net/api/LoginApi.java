package com.galnerex.net.api;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.entity.CheckMobileResult;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account calls made before a log-in: sending and checking SMS codes and asking whether a
 * mobile number is registered. Requests go to AppConfig's native URL and answer on the main
 * thread.
 */
public class LoginApi extends WrapperRetrofitManager {

    private static final LoginApi INSTANCE = new LoginApi();

    private Service service;
    private String serviceBaseUrl;

    private LoginApi() {
    }

    public static LoginApi getInstance() {
        return INSTANCE;
    }

    /**
     * The service for the current native URL; made again when the URL changed.
     */
    private synchronized Service service() {
        String baseUrl = AppConfig.getInstance().getNativeUrl2();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = createRetrofit(baseUrl).create(Service.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    private static <T> Observable<T> onMain(Observable<T> source) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a code to params' mobile; the data is the code's lifetime in seconds.
     */
    public Observable<BaseEntity<Integer>> sendSmsCode(Map<String, String> params) {
        return onMain(service().sendSmsCode(params));
    }

    /**
     * Checks params' verifycode for params' mobile.
     */
    public Observable<BaseEntity<String[]>> verifySmsCode(Map<String, String> params) {
        return onMain(service().verifySmsCode(params));
    }

    /**
     * Whether params' mobile belongs to an account.
     */
    public Observable<BaseEntity<CheckMobileResult>> checkMobile(Map<String, String> params) {
        return onMain(service().checkMobile(params));
    }

    /**
     * The backend's account endpoints.
     */
    interface Service {

        @FormUrlEncoded
        @POST("/student/sms/send")
        Observable<BaseEntity<Integer>> sendSmsCode(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/student/sms/verify")
        Observable<BaseEntity<String[]>> verifySmsCode(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/student/mobile/check")
        Observable<BaseEntity<CheckMobileResult>> checkMobile(@FieldMap Map<String, String> params);
    }
}

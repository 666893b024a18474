package com.galnerex.my.net.api;

import com.galnerex.core.security.crypto.AppConfig;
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
 * Profile changes of the setting screens: the student's name and the bound mobile number.
 * Requests go to AppConfig's native URL and answer on the main thread.
 */
public class ProfileApi extends WrapperRetrofitManager {

    private static final ProfileApi INSTANCE = new ProfileApi();

    private Service service;
    private String serviceBaseUrl;

    private ProfileApi() {
    }

    public static ProfileApi getInstance() {
        return INSTANCE;
    }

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
     * 修改姓名.
     *
     * @param params truename
     */
    public Observable<BaseEntity<String>> updateName(Map<String, String> params) {
        return onMain(service().updateName(params));
    }

    /**
     * 绑定(更换)手机号.
     *
     * @param params mobile, verifycode (the code sent to that mobile)
     */
    public Observable<BaseEntity<String>> bindMobile(Map<String, String> params) {
        return onMain(service().bindMobile(params));
    }

    interface Service {

        @FormUrlEncoded
        @POST("api/v1/user/name")
        Observable<BaseEntity<String>> updateName(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/v1/user/mobile")
        Observable<BaseEntity<String>> bindMobile(@FieldMap Map<String, String> params);
    }
}

package com.galnerex.my.net.api;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The "me" tab's own calls: sending feedback and uploading the avatar. Requests go to AppConfig's
 * native URL and answer on the main thread.
 */
public class FeedbackApi extends WrapperRetrofitManager {

    private static final FeedbackApi INSTANCE = new FeedbackApi();

    private Service service;
    private String serviceBaseUrl;

    private FeedbackApi() {
    }

    public static FeedbackApi getInstance() {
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
     * 提交意见反馈.
     *
     * @param params content (the access token is added by the request interceptor)
     */
    public Observable<BaseEntity<String>> postFeedback(Map<String, String> params) {
        return onMain(service().postFeedback(params));
    }

    /**
     * 上传头像: params holds the image part; the answer's result is the new avatar's path.
     */
    public Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(String accessToken, Map<String, RequestBody> params) {
        return onMain(service().uploadAvatar(accessToken, params));
    }

    /**
     * The backend's endpoints of the "me" tab.
     */
    interface Service {

        @FormUrlEncoded
        @POST("api/feedback")
        Observable<BaseEntity<String>> postFeedback(@FieldMap Map<String, String> params);

        @Multipart
        @POST("api/user/avatar")
        Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(@Query("access-token") String accessToken,
                                                                    @PartMap Map<String, RequestBody> params);
    }
}

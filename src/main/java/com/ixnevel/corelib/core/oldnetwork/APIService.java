/*
 * Declares the old server's account, class, redeem-code, dubbing-video and cloud-storage endpoints
 * as Retrofit methods, each producing an RxJava Observable that yields the response body as text.
 * RequestUtil gets the implementation from Api, builds one Observable per request and subscribes
 * to it, and nothing is sent until that subscription. GET calls carry their values in the URL
 * query, and the FormUrlEncoded POST calls carry them in a form body.
 */
package com.ixnevel.corelib.core.oldnetwork;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 老版本接口。Every call returns the raw body ({"status", "msg", "data"}); RequestUtil reads the
 * status and turns data into the type its callback asks for.
 */
public interface APIService {

    /**
     * 登录。enc_data is the password encrypted with the time stamp and the user name.
     */
    @FormUrlEncoded
    @POST("api/v1/login")
    Observable<String> login(@Field("username") String username,
                             @Field("enc_data") String encData,
                             @Field("timestamp") String timestamp,
                             @Field("registration_id") String registrationId);

    /**
     * The token goes in the URL query, and a raw RequestUtil callback gets this data as
     * UserInfoSettingEntity.
     */
    @GET("api/v1/user/info")
    Observable<String> getUserInfo(@Query("access-token") String accessToken);

    /**
     * RequestUtil passes these three values unchanged, so Retrofit leaves a null one out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api/v1/register")
    Observable<String> register(@Field("mobile") String mobile,
                                @Field("password") String password,
                                @Field("code") String code);

    /**
     * Unlike the GET calls, access-token travels here as a form field; type picks the kind of
     * reset, for example "forgetPassword".
     */
    @FormUrlEncoded
    @POST("api/v1/password/reset")
    Observable<String> resetPassword(@Field("access-token") String accessToken,
                                     @Field("uid") String uid,
                                     @Field("mobile") String mobile,
                                     @Field("code") String code,
                                     @Field("password") String password,
                                     @Field("repassword") String rePassword,
                                     @Field("type") String type);

    @FormUrlEncoded
    @POST("api/v1/password/modify")
    Observable<String> modifyPassword(@Field("access-token") String accessToken,
                                      @Field("uid") String uid,
                                      @Field("old_password") String oldPassword,
                                      @Field("new_password") String newPassword);

    /**
     * A raw callback gets the answer to a class key check as ClassInfoData.
     */
    @GET("api/v1/class/check")
    Observable<String> checkClass(@Query("access-token") String accessToken,
                                  @Query("class_key") String classKey);

    /**
     * A raw callback gets this answer as UserInfoData.
     */
    @FormUrlEncoded
    @POST("api/v1/class/modify")
    Observable<String> modifyClass(@Field("access-token") String accessToken,
                                   @Field("class_id") String classId);

    @FormUrlEncoded
    @POST("api/v1/redeem-code")
    Observable<String> useRedeemCode(@Field("access-token") String accessToken,
                                     @Field("code") String code);

    /**
     * RequestUtil turns a null period_id or type_id into "" so that key stays in the query, but
     * page is passed unchanged and a null page is dropped.
     */
    @GET("api/v1/video/index")
    Observable<String> videoIndexList(@Query("access-token") String accessToken,
                                      @Query("period_id") String periodId,
                                      @Query("type_id") String typeId,
                                      @Query("page") String page);

    @GET("api/v1/video/query")
    Observable<String> videoGetQuery(@Query("access-token") String accessToken);

    @GET("api/v1/video/dubbing")
    Observable<String> videoDubbingContent(@Query("access-token") String accessToken,
                                           @Query("video_key") String videoKey);

    /**
     * Answers with a list, which a raw callback gets as List<VideoDubrecordEntity>.
     */
    @GET("api/v1/video/dubrecords")
    Observable<String> videoDubrecordList(@Query("access-token") String accessToken,
                                          @Query("page") String page);

    @GET("api/v1/video/dubrecord")
    Observable<String> videoDubrecordContent(@Query("access-token") String accessToken,
                                             @Query("id") String id);

    @GET("api/v1/cloud/storages")
    Observable<String> cloudStorageList(@Query("access-token") String accessToken);

    @GET("api/v1/cloud/token")
    Observable<String> cloudStorageToken(@Query("access-token") String accessToken,
                                         @Query("cloud_type") String cloudType);

    /**
     * The token is a query parameter, while each entry of params becomes one form field of the
     * body.
     */
    @FormUrlEncoded
    @POST("api/v1/video/dubbing/save")
    Observable<String> dubbingSave(@Query("access-token") String accessToken,
                                   @FieldMap Map<String, String> params);
}

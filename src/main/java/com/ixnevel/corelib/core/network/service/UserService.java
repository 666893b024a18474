package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 用户相关接口：用户信息、推送设备的登记与注销、推送任务的检查。
 * Paths are relative, so they resolve under the base URL that Api is built with.
 */
public interface UserService {

    /**
     * 获取用户信息
     *
     * @param params access-token
     * @return 用户信息
     */
    @GET("api/user/info")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 退出登录时注销推送设备
     *
     * @param params device_type、registration_id、access-token
     */
    @FormUrlEncoded
    @POST("api/user/device/clean")
    Observable<BaseEntity<String>> clean(@FieldMap Map<String, String> params);

    /**
     * 登记推送设备
     *
     * @param params device_type、registration_id、access-token
     */
    @FormUrlEncoded
    @POST("api/user/device/report")
    Observable<BaseEntity<Boolean>> report(@FieldMap Map<String, String> params);

    /**
     * 检查推送消息里的作业是否还有效
     *
     * @param params task_id、access-token
     */
    @GET("api/user/task-check")
    Observable<BaseEntity<TaskCheckEntity>> taskCheck(@QueryMap Map<String, String> params);
}

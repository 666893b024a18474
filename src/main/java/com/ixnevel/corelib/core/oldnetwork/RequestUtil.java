/*
 * A caller sets mOnHttpCallBack and then calls a send method, which builds an Observable from the
 * APIService that Api holds and hands it to send. The request runs on the io scheduler, and onBody
 * or onError then runs on the main thread. The callback is read when each answer arrives, not when
 * the request starts, so replacing or clearing it in between redirects or drops answers still
 * pending. The Disposable from subscribe is not kept.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;

import com.example.ui.bean.LoginEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.galnerex.core.security.crypto.AppConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 老版本接口的请求工具。Each send method makes one request through Api's APIService and answers
 * mOnHttpCallBack on the main thread: onSuccessful with the request type and the "data" part of
 * the answer, or onFailed with the server's msg (or a network text).
 * <p>
 * The data is turned into the type the callback declares (OnHttpCallBack&lt;T&gt;); a raw callback
 * gets the type that belongs to the request (LoginEntity for LOGIN, UserInfoSettingEntity for
 * GET_USER_INFO, ...), or the data as text when the request has none.
 */
public class RequestUtil {

    /** 成功的状态码 */
    private static final String STATUS_OK = "1000";
    /**
     * Shown for every transport failure, unless the app runs in debug mode and the exception
     * carries a message.
     */
    private static final String NET_ERROR = "网络异常，请检查网络";

    /**
     * Declared raw, so dataType finds its data type by reflection; while it is null every answer
     * is dropped.
     */
    public OnHttpCallBack mOnHttpCallBack;

    private final Gson mGson = new Gson();

    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    /**
     * Looked up on each request, so a request uses whatever service Api holds at that moment.
     */
    private static APIService api() {
        return Api.instance().getApiService();
    }

    /**
     * 登录
     *
     * @param username       帐号
     * @param encData        用时间戳和帐号加密的密码
     * @param timestamp      时间戳
     * @param registrationId 推送 id
     */
    public void sendLoginRequest(String username, String encData, String timestamp, String registrationId) {
        // A null registrationId is sent as an empty field.
        send(RequestTypeEnum.LOGIN, api().login(username, encData, timestamp, nonNull(registrationId)));
    }

    /**
     * 用当前的 access-token 获取用户信息
     */
    public void sendRequestUseInfo() {
        // The token is read from AppConfig at call time and is not cached here.
        sendUpdateUserInfoRequest(AppConfig.getInstance().getAccessToken());
    }

    /**
     * 获取用户信息
     */
    public void sendUpdateUserInfoRequest(String accessToken) {
        send(RequestTypeEnum.GET_USER_INFO, api().getUserInfo(nonNull(accessToken)));
    }

    /**
     * 注册
     */
    public void sendRegisterRequest(String mobile, String password, String code) {
        send(RequestTypeEnum.REGISTER, api().register(mobile, password, code));
    }

    /**
     * 找回或重置密码
     *
     * @param type 如 "forgetPassword"
     */
    public void sendRetPasswordRequest(String accessToken, String uid, String mobile, String code,
                                       String password, String rePassword, String type) {
        // Only the first four values are guarded; a null password, rePassword or type is left out
        // of the form.
        send(RequestTypeEnum.RESET_FIND_PASSWORD, api().resetPassword(nonNull(accessToken), nonNull(uid),
                nonNull(mobile), nonNull(code), password, rePassword, type));
    }

    /**
     * 用旧密码修改密码
     */
    public void sendModifyPasswordByOldPassRequest(String accessToken, String uid, String oldPassword, String newPassword) {
        send(RequestTypeEnum.MODIFY_PASSWORD, api().modifyPassword(nonNull(accessToken), nonNull(uid),
                oldPassword, newPassword));
    }

    /**
     * 验证班级密钥
     */
    public void sendCheckClassNumRequest(String accessToken, String classKey) {
        send(RequestTypeEnum.CHECK_CLASS_ID, api().checkClass(nonNull(accessToken), classKey));
    }

    /**
     * 加入或更换班级
     */
    public void sendModifyClassRequest(String accessToken, String classId) {
        send(RequestTypeEnum.MODIFY_CLASS, api().modifyClass(nonNull(accessToken), classId));
    }

    /**
     * 使用兑换码
     */
    public void sendUseRedeemCodeRequest(String accessToken, String code) {
        send(RequestTypeEnum.USEREDEEMCODE, api().useRedeemCode(nonNull(accessToken), code));
    }

    /**
     * 配音视频列表
     */
    public void sendVideoIndexList(String accessToken, String periodId, String typeId, String page) {
        send(RequestTypeEnum.VIDEO_INDEX_LIST, api().videoIndexList(nonNull(accessToken),
                nonNull(periodId), nonNull(typeId), page));
    }

    /**
     * 配音视频的筛选条件
     */
    public void sendVideoGetQuery(String accessToken) {
        send(RequestTypeEnum.VIDEO_GET_QUERY, api().videoGetQuery(nonNull(accessToken)));
    }

    /**
     * 配音视频的内容与字幕
     */
    public void sendVideoDubbingContent(String accessToken, String videoKey) {
        send(RequestTypeEnum.VIDEO_DUBBING_CONTENT, api().videoDubbingContent(nonNull(accessToken), videoKey));
    }

    /**
     * 我的配音记录
     */
    public void sendVideoDubrecordIndex(String accessToken, String page) {
        send(RequestTypeEnum.VIDEO_UDUBRECORD_LIST, api().videoDubrecordList(nonNull(accessToken), page));
    }

    /**
     * 一条配音记录的内容
     */
    public void sendvideoDubrecordContent(String accessToken, String id) {
        send(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT, api().videoDubrecordContent(nonNull(accessToken), id));
    }

    /**
     * 云存储列表
     */
    public void getCloudStorageList(String accessToken) {
        send(RequestTypeEnum.CLOUD_STORAGE_LIST, api().cloudStorageList(nonNull(accessToken)));
    }

    /**
     * 云存储上传凭证
     */
    public void getCloudStorageToken(String accessToken, String cloudType) {
        send(RequestTypeEnum.CLOUD_STORAGE_TOKEN, api().cloudStorageToken(nonNull(accessToken), nonNull(cloudType)));
    }

    /**
     * 保存配音
     */
    public void sendDubbingSave(String accessToken, Map<String, String> params) {
        send(RequestTypeEnum.VIDEO_DUBBING_SAVE, api().dubbingSave(nonNull(accessToken), params));
    }

    /**
     * Retrofit omits a Field or Query whose value is null, so mapping null to "" keeps the key in
     * the request with an empty value; for example a null token still sends access-token=.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private void send(final RequestTypeEnum type, Observable<String> source) {
        // subscribeOn moves the network call off the calling thread, and observeOn brings both
        // answer paths back to the main thread, so callbacks may touch views.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onBody(type, body), this::onError);
    }

    private void onError(Throwable e) {
        OnHttpCallBack callBack = mOnHttpCallBack;
        if (callBack != null) {
            String msg = e == null ? null : e.getMessage();
            // Example: in debug mode a failure with message "timeout" reports "timeout"; outside
            // debug mode, or with an empty message, the user sees NET_ERROR.
            callBack.onFailed(AppConfig.getInstance().isAppDebug() && !TextUtils.isEmpty(msg) ? msg : NET_ERROR);
        }
    }

    @SuppressWarnings("unchecked")
    private void onBody(RequestTypeEnum type, String body) {
        // The field is read once per answer, and a null callback drops the answer without parsing
        // it.
        OnHttpCallBack callBack = mOnHttpCallBack;
        if (callBack == null) {
            return;
        }
        Object data;
        try {
            // A body that is not JSON, or is not a JSON object, throws a RuntimeException here
            // that the catch below reports as a parse failure.
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // getAsString makes the number 1000 and the text "1000" both match STATUS_OK; a
            // missing or null status becomes "" and fails.
            String status = root.has("status") && !root.get("status").isJsonNull()
                    ? root.get("status").getAsString() : "";
            if (!STATUS_OK.equals(status)) {
                String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
                callBack.onFailed(msg);
                return;
            }
            // dataType runs before convert, and a JSON shape that does not fit the target type
            // throws inside this try.
            data = convert(root.get("data"), dataType(callBack, type));
        } catch (RuntimeException e) {
            callBack.onFailed("数据解析失败");
            return;
        }
        // Called outside the try, so an exception thrown by the callback is not reported as a
        // parse failure through onFailed.
        callBack.onSuccessful(type, data);
    }

    private Object convert(JsonElement data, Type target) {
        // A missing or null data field reaches onSuccessful as null, whatever type the callback
        // declares.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Example: the text "ok" gives ok, the number 5 gives "5", and the object {"a":1} gives
        // its JSON text.
        if (target == null || target == Object.class || target == String.class) {
            // No entity belongs to the answer: a text value is passed as it is, anything else as
            // its JSON text.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return mGson.fromJson(data, target);
    }

    /**
     * The type the callback declares for its data, else the type that belongs to the request.
     */
    private static Type dataType(Object callBack, RequestTypeEnum type) {
        // Walks the callback's class and its superclasses, looking only at the interfaces each one
        // implements directly; for example an anonymous new OnHttpCallBack<LoginEntity>() gives
        // LoginEntity.class. A lambda or a raw implementation declares no type argument and falls
        // through to the table below.
        Class<?> clz = callBack.getClass();
        while (clz != null && clz != Object.class) {
            for (Type face : clz.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == OnHttpCallBack.class) {
                    Type arg = ((ParameterizedType) face).getActualTypeArguments()[0];
                    // A type variable, as in a generic class implementing OnHttpCallBack<T>, is
                    // skipped because Gson cannot build it.
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
            clz = clz.getSuperclass();
        }
        // Ten request types have an entity here; REGISTER, RESET_FIND_PASSWORD, MODIFY_PASSWORD,
        // USEREDEEMCODE, VIDEO_DUBRECORD_CONTENT and VIDEO_DUBBING_SAVE get null and so receive
        // the data as text.
        switch (type) {
            case LOGIN:
                return LoginEntity.class;
            case GET_USER_INFO:
                return UserInfoSettingEntity.class;
            case CHECK_CLASS_ID:
                return ClassInfoData.class;
            case MODIFY_CLASS:
                return UserInfoData.class;
            case VIDEO_INDEX_LIST:
                return DubbingVideoListData.class;
            case VIDEO_GET_QUERY:
                return StudySectionEntity.class;
            case VIDEO_DUBBING_CONTENT:
                return VideoDubbingEntity.class;
            case VIDEO_UDUBRECORD_LIST:
                // The anonymous TypeToken keeps the element type, so Gson builds
                // VideoDubrecordEntity objects; List.class alone would yield plain maps.
                return new TypeToken<List<VideoDubrecordEntity>>() {
                }.getType();
            case CLOUD_STORAGE_LIST:
                return new TypeToken<List<CloudStorageEntity>>() {
                }.getType();
            case CLOUD_STORAGE_TOKEN:
                return CloudStorageTokenEntity.class;
            default:
                return null;
        }
    }

    /**
     * 请求结果回调
     *
     * @param <T> data 的类型
     */
    public interface OnHttpCallBack<T> {

        /**
         * Runs on the main thread, and data is null when the answer has no data.
         */
        void onSuccessful(RequestTypeEnum type, T data);

        /**
         * Runs on the main thread, and error is empty when the server sends a failing status with
         * no msg.
         */
        void onFailed(String error);
    }
}

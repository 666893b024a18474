package com.galnerex.caidou.data;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户信息仓库: loads the signed-in user's info through UserService, on the io thread, with the
 * answer delivered on the main thread.
 */
public class UserInfoRepository {

    private static final UserInfoRepository INSTANCE = new UserInfoRepository();

    private UserInfoRepository() {
    }

    public static UserInfoRepository getInstance() {
        return INSTANCE;
    }

    /**
     * @param params access-token
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> params) {
        return Api.instance()
                .getUserService()
                .getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as getUserInfo; the home screen's refresh calls it by this name.
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> fetchUserInfo(Map<String, String> params) {
        return getUserInfo(params);
    }
}

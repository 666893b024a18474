/*
 * Presenter reached through a factory that builds a new instance on every call; getInfo assembles
 * paging parameters that include the stored access token, then shows a centered toast.
 */
package com.ixnevel.dubbing.ui.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TestPresenter {

    /**
     * No instance is cached, so callers never share state through it.
     */
    public static TestPresenter instance(){
        return new TestPresenter();
    }
    public void getInfo(){
        // Requests page 1 with 20 items; the token is read from AppConfig each time getInfo runs.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        map.put("period", "0");
        map.put("type", "-7");
        map.put("page", "1");
        map.put("num", "20");
        new Observer<Response<ResponseBody>>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(Response<ResponseBody> response) {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        };
        new XSObserver<BaseEntity<DubbingVideoListData>>() {
            @Override
            public void onNext(BaseEntity<DubbingVideoListData> entity) {

            }
        };

        ToastUtils.showCenterToast("abc");
    }

}

/*
 * Wraps one RxJava source of BaseEntity responses and one caller callback. subscribe() attaches an
 * inner observer: on success it passes the unwrapped payload to the callback, and on failure it
 * first shows a toast or triggers the unauthorized handler, then reports the failure. Set the
 * source and callback before calling subscribe(); with no source, subscribe() does nothing.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.common.StudyInfo;
import com.galnerex.core.security.crypto.AppConfig;

public class RetrofitRequestManager<BASE_ENTITY> {
    private static final int NUMBER_OF_REGISTER = 1;

    private Context mContext;

    public RetrofitRequestManager(Context context) {
        mContext = context;
    }

    private Observable<BaseEntity<BASE_ENTITY>> mSourceObservable;

    private ObserverCallback mObserverCallback;

    public Observable<BaseEntity<BASE_ENTITY>> getSourceObservable() {
        return mSourceObservable;
    }

    public void setSourceObservable(Observable<BaseEntity<BASE_ENTITY>> sourceObservable) {
        mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<BASE_ENTITY> observerCallback) {
        mObserverCallback = observerCallback;
    }

    public static final String TAG = "RetrofitRequestNew";

    public void subscribe() {
        if (mSourceObservable != null) {
            // One observer is created lazily and reused if subscribe() runs again.
            if (mJukuObserver == null) {
                mJukuObserver = new RetrofitRequestObserver();
            }
            mSourceObservable.subscribe(mJukuObserver);
        }
    }

    private RetrofitRequestObserver mJukuObserver;

    private class RetrofitRequestObserver extends BaseCurrencyObserver<BaseEntity<BASE_ENTITY>, BASE_ENTITY> {
        @Override
        public void onSuccess(BASE_ENTITY bean) {
            if (mObserverCallback != null) {
                mObserverCallback.onSuccess(bean);
            }

        }

        @Override
        public void onFailure(String code, String msg, boolean isNetError) {
            if (mObserverCallback != null) {
                // Without a context no toast is shown and a 401 is not handled, but the callback
                // below still runs.
                if (mContext != null) {
                    boolean isAppDebug = AppConfig.getInstance().isAppDebug();
                    String toastMsg = msg;
                    //判断 是否是网络错误
                    if (isNetError) {
                        // Outside debug builds a network error shows a fixed message instead of
                        // the raw one.
                        toastMsg = isAppDebug ? msg : "网络异常，请检查网络";
                    }
                    //判断是否是 授权错误
                    if ("401".equals(code)) {
                        StudyInfo studyInfo = AppConfig.getInstance().getStudyInfo();
                        if (studyInfo != null) {
                            studyInfo.onUnauthorized();
                        }
                    } else {
                        ToastUtils.showCenterToast(toastMsg);
                    }
                }
                // Gets the original code and message, not the toast text.
                mObserverCallback.onFailure(code, msg, isNetError);
            }

        }
    }
}

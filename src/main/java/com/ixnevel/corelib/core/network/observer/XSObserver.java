package com.ixnevel.corelib.core.network.observer;

import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * The app's base observer of API requests. Subclasses handle onNext and may override onError,
 * calling super.onError for the default handling: a lost token clears the login and sends the
 * user to log in again, a server error shows the server's message, a network error shows a
 * network hint.
 *
 * @param <T> type of the item
 */
public abstract class XSObserver<T> implements Observer<T> {

    /**
     * Hint shown for errors of the connection.
     */
    public static final String NET_ERROR_TIP = "网络异常，请检查网络";

    protected Disposable mDisposable;

    /**
     * Keeps the disposable. When no network is connected the request is cancelled before it
     * starts and onError gets an XSNetWorkException, so the screen shows its network state at
     * once instead of after the time-out.
     */
    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        if (!XSNetUtils.isNetAvailableFast()) {
            d.dispose();
            onError(new XSNetWorkException(-1, NET_ERROR_TIP));
        }
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        LogUtils.error("XSObserver onError: " + e);
        if (ErrorHandingInterceptor.checkXSTokenInvalidException(e)) {
            showTip("登录信息已失效，请重新登录");
            UIThreadUtil.ensureRunOnMainThread(() -> {
                if (AppConfig.getInstance().getStudyInfo() != null) {
                    AppConfig.getInstance().getStudyInfo().onUnauthorized();
                }
            });
        } else if (e instanceof XSServerException && ((XSServerException) e).mResponse == null) {
            // The server answered with its own status; its message says what went wrong.
            showTip(((XSServerException) e).msg);
        } else if (e instanceof XSException || e instanceof HttpException || e instanceof IOException) {
            showTip(AppConfig.getInstance().isAppDebug() && !TextUtils.isEmpty(e.getMessage())
                    ? e.getMessage() : NET_ERROR_TIP);
        }
    }

    @Override
    public void onComplete() {
    }

    private static void showTip(final String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showCenterToast(tip));
    }
}

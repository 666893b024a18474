package com.ixnevel.corelib.core.network.observer;

import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of an answer wrapped in BaseEntity. Status 1000 hands the data to onSuccess; any other
 * status, and every error of the request, goes to onFailure with a code, a message and whether
 * the network was at fault.
 *
 * @param <T> the answer, a BaseEntity of E
 * @param <E> the data type
 */
public abstract class BaseCurrencyObserver<T extends BaseEntity<E>, E> implements Observer<T> {

    /**
     * The status of a successful answer.
     */
    public static final String STATUS_SUCCESS = "1000";

    /**
     * Code given when no answer came back (no connection, time-out).
     */
    public static final String CODE_NO_RESPONSE = "-1";

    /**
     * Code given when the answer could not be read.
     */
    public static final String CODE_BAD_DATA = "-2";

    protected Disposable mDisposable;

    public abstract void onSuccess(E bean);

    public abstract void onFailure(String code, String msg, boolean isNetError);

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T entity) {
        if (entity == null) {
            onFailure(CODE_BAD_DATA, "数据为空", false);
            return;
        }
        String status = String.valueOf(entity.status);
        if (STATUS_SUCCESS.equals(status)) {
            onSuccess(entity.data);
        } else {
            onFailure(status, entity.msg, false);
        }
    }

    /**
     * A server status thrown by the converter is not a network error; HTTP errors and I/O errors
     * are. Anything else (bad data) is reported with code -2.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.error("request failed: " + e);
        if (e instanceof XSServerException && ((XSServerException) e).mResponse == null) {
            XSServerException serverException = (XSServerException) e;
            onFailure(String.valueOf(serverException.code), serverException.msg, false);
        } else if (e instanceof XSException) {
            XSException exception = (XSException) e;
            onFailure(String.valueOf(exception.code), exception.msg, true);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            onFailure(String.valueOf(httpException.code()), httpException.message(), true);
        } else if (e instanceof IOException) {
            onFailure(CODE_NO_RESPONSE, e.getMessage(), true);
        } else {
            onFailure(CODE_BAD_DATA, e.getMessage(), false);
        }
    }

    @Override
    public void onComplete() {
    }
}

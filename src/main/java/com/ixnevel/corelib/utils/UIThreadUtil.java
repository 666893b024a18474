package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换工具. Main-thread actions run at once when already on the main thread and are posted
 * otherwise; work-thread actions run on one shared background pool.
 */
public class UIThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    /**
     * 要执行的动作
     */
    public interface OnMainAction {
        void action();
    }

    public static void ensureRunOnMainThread(OnMainAction action) {
        if (action == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.action();
        } else {
            MAIN_HANDLER.post(action::action);
        }
    }

    /**
     * Always posted, even from the main thread.
     *
     * @param delayMillis 延迟毫秒
     */
    public static void ensureRunOnMainThreadDelay(OnMainAction action, long delayMillis) {
        if (action != null) {
            MAIN_HANDLER.postDelayed(action::action, delayMillis);
        }
    }

    public static void runOnWorkThread(OnMainAction action) {
        if (action != null) {
            WORKER.execute(action::action);
        }
    }
}

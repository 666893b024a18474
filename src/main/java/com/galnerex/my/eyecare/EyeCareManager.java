package com.galnerex.my.eyecare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 护眼模式: a warm, half-transparent layer over the whole screen that lowers the blue light, and a
 * reminder of the study time every 15 minutes while it is on. Needs the overlay permission, which
 * MeFragment checks before switching it on. Whether it is on is kept in the preferences.
 */
public class EyeCareManager {

    private static final String KEY_EYE_CARE = "eye_care_on";
    /** 每隔15分钟提醒一次学习时长 */
    static final long REMIND_INTERVAL = 15 * 60 * 1000L;
    /** Warm amber at about 20% opacity. */
    private static final int FILTER_COLOR = Color.argb(0x33, 0xFF, 0x99, 0x00);

    private static EyeCareManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View filterView;
    private boolean showing;
    private int remindCount;

    private final Runnable remindTask = new Runnable() {
        @Override
        public void run() {
            remindCount++;
            ToastUtils.showCenterToast(String.format("您已连续学习%d分钟，请注意休息眼睛", remindCount * 15));
            handler.postDelayed(this, REMIND_INTERVAL);
        }
    };

    private EyeCareManager() {
    }

    public static synchronized EyeCareManager getInstance() {
        if (instance == null) {
            instance = new EyeCareManager();
        }
        return instance;
    }

    /**
     * Whether the user switched eye care on (kept across starts).
     */
    public static boolean isEyeCareEnabled(Context context) {
        return SPUtils.getInstance(context).getBoolean(KEY_EYE_CARE, false);
    }

    /**
     * Builds the filter layer if it does not exist yet.
     */
    public void prepareEyeCare() {
        if (filterView == null) {
            filterView = new View(context());
            filterView.setBackgroundColor(FILTER_COLOR);
        }
    }

    /**
     * Switches eye care on: stores it, shows the layer and starts the reminder.
     */
    public void enableEyeCare() {
        SPUtils.getInstance(context()).putBoolean(KEY_EYE_CARE, true);
        show();
    }

    /**
     * Shows the layer again after a release, when eye care is stored as on.
     */
    public void resumeEyeCare() {
        if (isEyeCareEnabled(context())) {
            show();
        }
    }

    /**
     * Switches eye care off: stores it, hides the layer and stops the reminder.
     */
    public void disableEyeCare() {
        SPUtils.getInstance(context()).putBoolean(KEY_EYE_CARE, false);
        hide();
    }

    /**
     * Hides the layer and stops the reminder; the stored setting stays.
     */
    public void release() {
        hide();
    }

    /**
     * True while the layer is on screen.
     */
    public boolean isShowing() {
        return showing;
    }

    private void show() {
        prepareEyeCare();
        if (!showing) {
            WindowManager windowManager = windowManager();
            if (windowManager == null) {
                return;
            }
            try {
                windowManager.addView(filterView, layoutParams());
                showing = true;
            } catch (RuntimeException e) {
                // 没有悬浮窗权限
                return;
            }
            remindCount = 0;
            handler.removeCallbacks(remindTask);
            handler.postDelayed(remindTask, REMIND_INTERVAL);
        }
    }

    private void hide() {
        handler.removeCallbacks(remindTask);
        if (showing && filterView != null) {
            WindowManager windowManager = windowManager();
            if (windowManager != null) {
                try {
                    windowManager.removeView(filterView);
                } catch (RuntimeException ignored) {
                    // already gone with its window
                }
            }
        }
        showing = false;
    }

    private WindowManager.LayoutParams layoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        return params;
    }

    private WindowManager windowManager() {
        return (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
    }

    private static Context context() {
        return AppConfig.getInstance().getApplication();
    }
}

package com.example.ui.widget.countview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码倒计时: one 60-second countdown per mobile number, kept across screens, so a code cannot be
 * asked for again for the same number until the countdown ends. The bound listener hears every
 * second on the main thread; a screen that goes away releases it and the countdown keeps running.
 */
public class CountdownHelper {

    /** Seconds to wait before a new code can be asked for. */
    public static final int COUNTDOWN_SECONDS = 60;
    private static final Map<String, CountdownHelper> HELPERS = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface CountdownListener {
        void onCountdownTick(int second);

        void onCountdownFinished();
    }

    public final String mobile;
    public CountdownListener listener;
    /** elapsedRealtime at which the countdown ends; 0 while not counting. */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int remain = getRemaining();
            if (remain > 0) {
                if (listener != null) {
                    listener.onCountdownTick(remain);
                }
                HANDLER.postDelayed(this, 1000);
            } else {
                endTime = 0;
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        }
    };

    private CountdownHelper(String mobile) {
        this.mobile = mobile;
    }

    /** The helper of the number, made if there is none. */
    public static CountdownHelper obtain(String mobile) {
        CountdownHelper helper = HELPERS.get(mobile);
        if (helper == null) {
            helper = new CountdownHelper(mobile);
            HELPERS.put(mobile, helper);
        }
        return helper;
    }

    /** Same as {@link #obtain(String)}. */
    public static CountdownHelper create(String mobile) {
        return obtain(mobile);
    }

    /** Same as {@link #obtain(String)}. */
    public static CountdownHelper getCountdown(String mobile) {
        return obtain(mobile);
    }

    /** The helper of the number, or null if none was made. */
    public static CountdownHelper get(String mobile) {
        return HELPERS.get(mobile);
    }

    public static boolean exists(String mobile) {
        return HELPERS.containsKey(mobile);
    }

    /** Whether a code was asked for this number (its helper exists). */
    public static boolean hasCountdown(String mobile) {
        return exists(mobile);
    }

    /** Whether the number's countdown is running now. */
    public static boolean isCounting(String mobile) {
        CountdownHelper helper = HELPERS.get(mobile);
        return helper != null && helper.getRemaining() > 0;
    }

    /** Seconds left of the number's countdown, or -1 when it is not running. */
    public static long getRemainSeconds(String mobile) {
        return getRemainingTime(mobile);
    }

    /** Seconds left of the number's countdown, or -1 when it is not running. */
    public static int getRemainingTime(String mobile) {
        CountdownHelper helper = HELPERS.get(mobile);
        if (helper == null) {
            return -1;
        }
        int remain = helper.getRemaining();
        return remain > 0 ? remain : -1;
    }

    private int getRemaining() {
        if (endTime == 0) {
            return 0;
        }
        long left = endTime - SystemClock.elapsedRealtime();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    /** Makes the listener hear this countdown; a running countdown is shown to it at once. */
    public void bind(CountdownListener listener) {
        this.listener = listener;
        if (getRemaining() > 0) {
            listener.onCountdownTick(getRemaining());
        }
    }

    /** Lets the listener go; the countdown keeps running. */
    public void release() {
        listener = null;
    }

    /** Starts the 60-second countdown again from the top. */
    public void start() {
        HANDLER.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + COUNTDOWN_SECONDS * 1000L;
        tick.run();
    }

    /** A code was sent: starts the countdown. */
    public void sendVerifyCode() {
        start();
    }
}

package com.ixnevel.corelib.core;

import android.app.Activity;

import com.ixnevel.corelib.utils.XSActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities. Base screens add themselves when created and remove themselves
 * when destroyed. Every change is mirrored into XSActivityManager's stack, so its
 * finishAllExceptMain and currentActivity see the same activities.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Adds the activity on top. An activity already tracked is not added twice.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
            XSActivityManager.singleInstance().push(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (activity != null && activities.remove(activity)) {
            XSActivityManager.singleInstance().pop(activity);
        }
    }

    /**
     * @return the most recently added activity still tracked, or null if none
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * @return a copy, oldest first, so callers may finish activities while iterating
     */
    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes every tracked activity of exactly this class.
     */
    public synchronized void removeTargetActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用: finishes every tracked activity.
     */
    public synchronized void exitAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

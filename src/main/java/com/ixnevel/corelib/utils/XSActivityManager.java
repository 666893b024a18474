/*
 * Keeps one shared stack of Activities, where push adds, either pop removes, and currentActivity
 * reads the most recently pushed one. The finish methods end activities chosen from this stack.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Stack;

public class XSActivityManager {
    private Stack<Activity> mStack;
    private static XSActivityManager instance = new XSActivityManager();

    public XSActivityManager() {
        mStack = new Stack<>();
    }

    public static XSActivityManager singleInstance() {
        return instance;
    }

    public void push(Activity act) {
        mStack.push(act);
    }

    public Activity pop() {
        return mStack.empty() ? null : mStack.pop();
    }

    /**
     * Removes the given activity from any position. It returns false when the stack is empty or
     * the activity is absent.
     */
    public boolean pop(Activity act) {
        return !mStack.empty() && mStack.remove(act);
    }

    public Activity currentActivity() {
        return mStack.empty() ? null : mStack.lastElement();
    }


    /**
     * Finishes the top activity but leaves it on the stack.
     */
    public void finishCurrentActivity() {
        Activity act = currentActivity();
        if (act != null) {
            act.finish();
        }
    }

    /**
     * 结束所有Activity 除了AppHomeActivity 和 XSRecordDetailActivity
     */
    public void finishAllExceptMainAndRecordDetail() {
        // Activities are matched by simple class name, so any class with a listed name is kept.
        // Finished activities are not removed from the stack here.
        if (!mStack.isEmpty()) {
            for (Activity act : mStack) {
                String name = act.getClass().getSimpleName();
                if (act != null && !TextUtils.equals(name, "AppHomeActivity") && !TextUtils.equals(name, "XSRecordDetailActivity")) {
                    act.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity 除了AppHomeActivity
     */
    public void finishAllExceptMain() {
        if (!mStack.isEmpty()) {
            for (Activity act : mStack) {
                String name = act.getClass().getSimpleName();
                if (act != null && !TextUtils.equals(name, "AppHomeActivity")) {
                    act.finish();
                }
            }
        }
    }

    /**
     * Pops the top activity before finishing it, so each pass of finishAllActivity makes the stack
     * smaller.
     */
    public void finish() {
        Activity act = pop();
        if (act != null) {
            act.finish();
        }
    }

    public void finishAllActivity() {
        while (!mStack.empty()) {
            finish();
        }
    }
}

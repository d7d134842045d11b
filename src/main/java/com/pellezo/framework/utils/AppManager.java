/*
 * Keeps one process-wide stack of live activities behind a lazily created singleton. getAppManager
 * creates the stack together with the instance, so the stack is null until the first call to it.
 * Every read first prunes entries that are finishing or destroyed, so callers never get a screen
 * that is going away. The finish methods take entries off the stack themselves before calling
 * finish, and finishAllActivity empties the stack before it finishes anything.
 */
package com.pellezo.framework.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类: the stack of open screens, newest last. BaseActivity adds every screen
 * in onCreate; screens that were finished by other means (finish(), back) are dropped from the
 * stack the next time it is read.
 */
public class AppManager {

    /**
     * Shared by all callers and holding strong references: an entry stays until prune or a finish
     * method removes it.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * Drops screens that are finishing or destroyed.
     */
    private void prune() {
        // An explicit iterator is used because removing from the stack inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }

    public void addActivity(Activity activity) {
        // Pruning on add as well keeps stale screens from piling up between reads.
        prune();
        activityStack.add(activity);
    }

    /**
     * The newest screen, or null when there is none.
     */
    public Activity currentActivity() {
        prune();
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * The screen opened before the current one, or null when the current one is the only one.
     */
    public Activity getLastActivity() {
        prune();
        int size = activityStack.size();
        // With [A, B, C] the size is 3, so index 1 gives B.
        return size < 2 ? null : activityStack.get(size - 2);
    }

    /**
     * The open screen of the given class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        prune();
        // The stack is walked from its bottom, so with two open screens of the same class the
        // older one is returned; only an exact class match counts, not a subclass.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public List<Activity> getAllActivity() {
        prune();
        // A copy, so callers can iterate over it while screens are added or finished.
        return new ArrayList<Activity>(activityStack);
    }

    /**
     * Finishes the newest screen.
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish so the stack stops listing it at once; the isFinishing check
            // avoids finishing the same screen twice.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // The copy is iterated after the stack is cleared, so the stack is already empty while the
        // screens finish, and a screen added during the loop is not finished.
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序: finishes every screen. The process is left to Android, which keeps or ends it
     * as it does for any app without screens.
     */
    public void appExit(Context context) {
        finishAllActivity();
    }
}

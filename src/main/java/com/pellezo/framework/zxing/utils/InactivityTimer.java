/*
 * Finishes an activity after five minutes with no reset by running an InactivityTask, and manages
 * a receiver for battery-change broadcasts. resetTimer cancels any running task and starts a fresh
 * one, so each call restarts the countdown; the constructor starts the first one.
 * registerPowerReceiver uses a flag to avoid registering twice and restarts the countdown, while
 * unregisterPowerReceiver cancels the countdown and unregisters only when the flag is set.
 */
package com.pellezo.framework.zxing.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

/**
 * 空闲检测
 * <p>
 * 计时结束后自动关闭当前 Activity
 */
public class InactivityTimer {

    static final String tag = InactivityTimer.class.getSimpleName();

    /**
     * Holds at most one task; every method that changes it is synchronized on this timer.
     */
    private AsyncTask<Object, Object, Object> task;

    Activity activity;
    private BroadcastReceiver powerStatusReceiver;
    private boolean receiverRegistered;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        //创建电源状态广播接收器
        powerStatusReceiver = new PowerStatusReceiver(this);
        receiverRegistered = false;
        resetTimer();
    }

    final synchronized void cancelTask() {
        if (task != null) {
            // cancel(true) interrupts the sleeping thread, so the task returns without finishing
            // the activity.
            task.cancel(true);
            task = null;
        }
    }

    /**
     * 重置计时器
     */
    @SuppressLint("NewApi")
    public synchronized void resetTimer() {
        cancelTask();
        task = new InactivityTask(this);
        // API 11 起显式使用线程池执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Uses the thread pool so the five-minute sleep does not hold up the serial executor
            // that execute() uses on newer API levels.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public synchronized void unregisterPowerReceiver() {
        cancelTask();
        if (receiverRegistered) {
            // Guarded by the flag because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            activity.unregisterReceiver(powerStatusReceiver);
            receiverRegistered = false;
        } else {
            Log.w(tag, "PowerStatusReceiver was never registered?");
        }
    }

    public synchronized void registerPowerReceiver() {
        if (receiverRegistered) {
            Log.w(tag, "PowerStatusReceiver was already registered?");
        } else {
            activity.registerReceiver(powerStatusReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            receiverRegistered = true;
        }
        // Runs even when the receiver was already registered, so every call restarts the
        // countdown.
        resetTimer();
    }


    /**
     * Not synchronized itself, but cancelTask is, so the cancel still runs under the timer's lock.
     */
    public void stopTimer() {
        cancelTask();
    }

}

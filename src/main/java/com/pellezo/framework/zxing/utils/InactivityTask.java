/*
 * Background body for InactivityTimer: it sleeps five minutes and then finishes the timer's
 * activity. An interrupt during the sleep, such as cancel(true) delivers, ends the task without
 * finishing the activity.
 */
package com.pellezo.framework.zxing.utils;

import android.os.AsyncTask;
import android.util.Log;

class InactivityTask extends AsyncTask<Object, Object, Object> {

    final InactivityTimer timer;

    InactivityTask(InactivityTimer timer) {
        this.timer = timer;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            // 5 分钟无操作后关闭
            Thread.sleep(300000L);
            Log.i(InactivityTimer.tag, "Finishing activity due to inactivity");
            timer.activity.finish();
        } catch (InterruptedException e) {
            // continue without killing
        }
        return null;
    }
}

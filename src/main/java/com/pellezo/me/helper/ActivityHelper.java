/*
 * Holds an activity, a listener and a Handler bound to the constructing thread's Looper, which
 * that thread must have.
 */
package com.pellezo.me.helper;

import android.app.Activity;
import android.os.Handler;

import com.pellezo.me.callback.Token;

public class ActivityHelper {

    protected Handler handler;
    protected Activity activity;
    protected Token listener;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        handler = new Handler();
    }
}

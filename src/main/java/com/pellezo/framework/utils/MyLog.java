/*
 * Wraps android.util.Log so that every call is dropped unless the is_test resource reads "true".
 * Each level method forwards its tag, message and optional throwable to writeLog, which picks the
 * matching Log call.
 */
package com.pellezo.framework.utils;

import android.util.Log;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

public class MyLog {
    private static boolean isDeBug = true;

    static {
        // Runs when the class is first used, so MyApplication.getInstance() must already return
        // the application; any value other than "true" (ignoring case) turns logging off.
        isDeBug = Boolean.parseBoolean(MyApplication.getInstance().getResources().getString(R.string.is_test));
    }

    public static void d(String TAG, String msg) {
        writeLog(TAG, msg, Log.DEBUG, null);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        writeLog(TAG, msg, Log.DEBUG, tr);
    }

    public static void e(String TAG, String msg) {
        writeLog(TAG, msg, Log.ERROR, null);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        writeLog(TAG, msg, Log.ERROR, tr);
    }

    public static void i(String TAG, String msg) {
        writeLog(TAG, msg, Log.INFO, null);
    }

    public static void i(String TAG, String msg, Throwable tr) {
        writeLog(TAG, msg, Log.INFO, tr);
    }

    public static void v(String TAG, String msg) {
        writeLog(TAG, msg, Log.VERBOSE, null);
    }

    public static void v(String TAG, String msg, Throwable tr) {
        writeLog(TAG, msg, Log.VERBOSE, tr);
    }

    public static void w(String TAG, String msg) {
        writeLog(TAG, msg, Log.WARN, null);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        writeLog(TAG, msg, Log.WARN, tr);
    }

    /**
     * Logs only the throwable, with an empty message.
     */
    public static void w(String TAG, Throwable tr) {
        writeLog(TAG, "", Log.WARN, tr);
    }

    /**
     * Levels outside VERBOSE to ERROR match no case and are ignored; a null throwable is passed
     * straight to Log.
     */
    private static void writeLog(String TAG, String msg, int level, Throwable tr) {
        if (isDeBug) {
            switch (level) {
                case Log.VERBOSE:
                    Log.v(TAG, msg, tr);
                    break;
                case Log.DEBUG:
                    Log.d(TAG, msg, tr);
                    break;
                case Log.INFO:
                    Log.i(TAG, msg, tr);
                    break;
                case Log.WARN:
                    Log.w(TAG, msg, tr);
                    break;
                case Log.ERROR:
                    Log.e(TAG, msg, tr);
                    break;
            }
        }
    }
}

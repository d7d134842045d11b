/*
 * Stand-in for the Weibo SDK's LogUtil: writes to android.util.Log.
 */
package com.sina.weibo.sdk.c;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

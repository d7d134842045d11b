/*
 * Stand-in for the Weibo SDK's AidTask (in the SDK's utils package, named com.sina.weibo.sdk.c in
 * the shrunk build): keeps the app's Weibo aid. aidTaskInit() runs the SDK's own init runnable
 * (d) on a new thread, which takes the aid cached in SharedPreferences or asks the Weibo aid
 * service for one. That service is not reached by this stand-in: loadAidFromNet() throws a
 * WeiboException, so no aid exists unless one was cached.
 */
package com.sina.weibo.sdk.c;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AidTask {

    private static final String PREFS = "com_weibo_sdk_aid";
    private static final String KEY_AID = "aid_json";

    final Lock taskLock = new ReentrantLock();
    volatile AidInfo aidInfo;
    private final Context context;

    public AidTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void aidTaskInit() {
        new Thread(new d(this)).start();
    }

    AidInfo loadAidFromCache() {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_AID, "");
        if (json.length() == 0) {
            return null;
        }
        try {
            return AidInfo.parseJson(json);
        } catch (WeiboException e) {
            return null;
        }
    }

    String loadAidFromNet() throws WeiboException {
        throw new WeiboException("the Weibo aid service is not reached by this stand-in");
    }

    void cacheAidInfo(String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_AID, json).apply();
    }
}

/*
 * Saves and loads a Weibo Oauth2AccessToken as four entries in the com_weibo_sdk_android
 * SharedPreferences file. readToken and writeToken use the same four keys, so a token that was
 * written reads back with the same values.
 */
package com.pellezo.framework.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博Token保存 读取
 */
public class WeiboTokenStore {

    public static com.sina.weibo.sdk.auth.Oauth2AccessToken readToken(Context context) {
        if (context == null) {
            return null;
        }
        com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
        // Missing entries come back as empty strings and an expiry of 0, so a token object is
        // returned even when nothing was ever saved; only a null context gives null.
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void writeToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes to disk synchronously before it returns.
        editor.commit();
    }
}

/*
 * Sign-in stand-in for the Weibo SDK's AuthInfo: the app key, redirect URL and scope the app gives
 * for a web sign-in, which no web page of this stand-in reads.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * All four arguments are dropped, unlike the Weibo SDK's AuthInfo, which keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

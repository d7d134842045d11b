/*
 * Share stand-in for the Weibo SDK's WeiboShareSDK: createWeiboAPI gives an IWeiboShareAPI that
 * answers "Weibo app not installed" and records what it is given, in these static fields:
 *   lastRequest      - the request of the last sendRequest(...) (a SendMessageToWeiboRequest or
 *                      SendMultiMessageToWeiboRequest);
 *   lastAuthInfo, lastToken - the sign-in data passed with it (null for the two-argument form).
 * sendRequest answers true (taken); no web page opens and the auth listener is not called.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static volatile BaseRequest lastRequest;
    public static volatile AuthInfo lastAuthInfo;
    public static volatile String lastToken;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // Context and appKey are ignored here. The Weibo SDK binds the API it returns to the given
        // app key.
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI {

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return sendRequest(activity, request, null, null, null);
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                   WeiboAuthListener authListener) {
            lastAuthInfo = authInfo;
            lastToken = token;
            lastRequest = request;
            return true;
        }
    }
}

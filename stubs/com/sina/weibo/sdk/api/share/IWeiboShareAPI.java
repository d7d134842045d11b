/*
 * Share stand-in for the Weibo SDK's IWeiboShareAPI (see WeiboShareSDK for what the stand-in
 * answers and records).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    boolean registerApp();

    /** Shares through the Weibo app. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Shares through the Weibo app, or through a web sign-in and share when it is missing. */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);
}

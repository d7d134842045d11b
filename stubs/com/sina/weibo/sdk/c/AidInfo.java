/*
 * Stand-in for the Weibo SDK's AidTask.AidInfo: the aid read from the aid service's JSON answer
 * {"aid": ..., "sub": ...}, which nothing of the app reads further.
 */
package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AidInfo {

    public static AidInfo parseJson(String json) throws WeiboException {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("error") || object.has("error_code")) {
                throw new WeiboException("loadAidFromNet has error !!!");
            }
        } catch (JSONException e) {
            throw new WeiboException("loadAidFromNet has error !!!", e);
        }
        // Neither aid nor sub is kept here, unlike the Weibo SDK's AidInfo, which stores both.
        return new AidInfo();
    }
}

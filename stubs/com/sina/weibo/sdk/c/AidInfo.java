/*
 * Stand-in for the Weibo SDK's AidTask.AidInfo: the aid and its sub cookie, read from the aid
 * service's JSON answer {"aid": ..., "sub": ...}.
 */
package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AidInfo {

    private String aid;
    private String subCookie;

    public static AidInfo parseJson(String json) throws WeiboException {
        AidInfo info = new AidInfo();
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("error") || object.has("error_code")) {
                throw new WeiboException("loadAidFromNet has error !!!");
            }
            info.aid = object.optString("aid", "");
            info.subCookie = object.optString("sub", "");
        } catch (JSONException e) {
            throw new WeiboException("loadAidFromNet has error !!!", e);
        }
        return info;
    }

    public String getAid() {
        return aid;
    }

    public String getSubCookie() {
        return subCookie;
    }
}

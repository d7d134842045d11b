/*
 * Takes the landmarkModel value that LandmarkDetailsWebViewClient reads from the loaded page and
 * copies its creator id, address and title into LandmarkDetailsActivity. Unlike
 * LandmarkDetailsJsCallback, it does not call shareToFriends. An empty result or the literal text
 * null is skipped, and any parse or field error is logged instead of thrown.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.pellezo.framework.utils.MyLog;

class LandmarkPageJsCallback implements ValueCallback {
    final LandmarkDetailsWebViewClient owner;

    LandmarkPageJsCallback(LandmarkDetailsWebViewClient landmarkDetailsWebViewClient) {
        this.owner = landmarkDetailsWebViewClient;
    }

    public void parsePageLandmarkJson(String json) {
        try {
            MyLog.i(this.owner.activity.tag, json);
            if (!TextUtils.isEmpty(json) && !json.equals("null")) {
                this.owner.activity.landmarkInfo = JSON.parseObject(json);
                this.owner.activity.creatorId = this.owner.activity.landmarkInfo.getString("UserId");
                // A missing coordinate makes this read throw, which skips every assignment after
                // it.
                this.owner.activity.landmarkInfo.getDouble("Latitude").doubleValue();
                this.owner.activity.landmarkInfo.getDouble("Longitude").doubleValue();
                this.owner.activity.detailAddress = this.owner.activity.landmarkInfo.getString("DetailAddress");
                this.owner.activity.title = this.owner.activity.landmarkInfo.getString("FirstPicFile_256");
            }
        } catch (Exception e) {
            MyLog.e(this.owner.activity.tag, e.getMessage());
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        parsePageLandmarkJson((String) value);
    }
}

/*
 * Receives the result of a JavaScript evaluation in the landmark details WebView. It copies the
 * landmark fields into LandmarkDetailsActivity and then calls shareToFriends. The value arrives as
 * JSON text, so an empty result or the literal text null is skipped, and any parse or field error
 * is logged instead of thrown.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.pellezo.framework.utils.MyLog;

class LandmarkDetailsJsCallback implements ValueCallback {
    final LandmarkDetailsActivity activity;

    LandmarkDetailsJsCallback(LandmarkDetailsActivity landmarkDetailsActivity) {
        this.activity = landmarkDetailsActivity;
    }

    public void parseLandmarkJson(String json) {
        try {
            MyLog.i(this.activity.tag, json);
            if (!TextUtils.isEmpty(json) && !json.equals("null")) {
                this.activity.landmarkInfo = JSON.parseObject(json);
                this.activity.creatorId = this.activity.landmarkInfo.getString("UserId");
                // A missing Latitude or Longitude makes these reads throw, which skips
                // detailAddress, title and shareToFriends.
                this.activity.landmarkInfo.getDouble("Latitude").doubleValue();
                this.activity.landmarkInfo.getDouble("Longitude").doubleValue();
                this.activity.detailAddress = this.activity.landmarkInfo.getString("DetailAddress");
                this.activity.title = this.activity.landmarkInfo.getString("FirstPicFile_256");
                this.activity.shareToFriends();
            }
        } catch (Exception e) {
            MyLog.e(this.activity.tag, e.getMessage());
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        parseLandmarkJson((String) value);
    }
}

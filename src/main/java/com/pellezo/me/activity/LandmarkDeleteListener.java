/*
 * Handles the buttons of the landmark delete confirmation dialog. The left button only dismisses
 * it. The right button POSTs a delete request for the activity's landmarkId with the shared
 * request parameters, and LandmarkDeleteCallback handles the reply.
 */
package com.pellezo.me.activity;

import android.app.Dialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.view.DoubleButtonDialog;

import java.text.MessageFormat;

class LandmarkDeleteListener implements DoubleButtonDialog.OnButtonListener {
    final LandmarkDetailsActivity activity;

    LandmarkDeleteListener(LandmarkDetailsActivity landmarkDetailsActivity) {
        this.activity = landmarkDetailsActivity;
    }

    @Override
    public void onLeftListener(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightListener(Dialog dialog) {
        // The landmark id is appended as a path segment after the delete URL.
        String url = MessageFormat.format("{0}/{1}", URLS.LANDMARK_DELETE, this.activity.landmarkId);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0L);
        RequestParams params = MyApplication.getParams_2();
        // The dialog is not dismissed in this method; on success the callback finishes the whole
        // activity.
        http.send(HttpRequest.HttpMethod.POST, url, params, new LandmarkDeleteCallback(this));
    }
}

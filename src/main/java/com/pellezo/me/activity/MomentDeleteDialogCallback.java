/*
 * On confirmation, deletes the current moment by POSTing to the moment delete endpoint with the
 * activity's moment id as the last path segment; cancelling does nothing.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

import java.text.MessageFormat;

class MomentDeleteDialogCallback implements DialogCallback {
    final MomentDetailsActivity activity;

    MomentDeleteDialogCallback(MomentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(Dialog dialog) {
        String url = MessageFormat.format("{0}/{1}",
                URLS.MOMENT_DELETE, activity.momentId);
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps the client from reusing a cached reply for this request.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.POST, url, params, new DeleteCommentCallBack(this));
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}

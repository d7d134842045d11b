/*
 * On confirm of the delete dialog, builds the URL by joining the delete endpoint and the
 * activity's moment id with a slash. It posts that URL with the shared request parameters, and the
 * response goes to a ShopDeleteCallback built around this listener.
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

class DeleteMomentConfirmListener implements DialogCallback {
    final ShopdetailActivity activity;

    DeleteMomentConfirmListener(ShopdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void ok(Dialog dialog) {
        String url = MessageFormat.format(
                "{0}/{1}",
                URLS.MOMENT_DELETE,
                activity.momentId);
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps a stored response from being reused for this request.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = MyApplication.getParams_2();
        httpUtils.send(HttpMethod.POST, url, params, new ShopDeleteCallback(this));
    }
}

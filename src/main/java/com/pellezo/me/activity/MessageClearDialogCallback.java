/*
 * Confirmation handler for clearing all messages: on OK it POSTs to the clear endpoint with the
 * shared request parameters, and MessageClearRequestCallback handles the reply; cancelling sends
 * nothing.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

class MessageClearDialogCallback implements DialogCallback {
    final MessageCenterActivity activity;

    MessageClearDialogCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(Dialog dialog) {
        // A new HttpUtils is created for each request.
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.POST, URLS.MESSAGE_CLEAR, params, new MessageClearRequestCallback(this));
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}

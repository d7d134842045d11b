/*
 * On confirmation, deletes one message by POSTing to the delete endpoint with the message id
 * appended as a path segment; MessageDeleteRequestCallback handles the reply.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageCenterModel;

import java.text.MessageFormat;

class MessageDeleteDialogCallback implements DialogCallback {
    final MessageCenterActivity activity;
    final MessageCenterModel model;

    MessageDeleteDialogCallback(MessageCenterActivity activity, MessageCenterModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void ok(Dialog dialog) {
        // The pattern joins the endpoint and the id with a slash, so an id of 42 gives the
        // endpoint followed by /42.
        String url = MessageFormat.format("{0}/{1}",
                URLS.MESSAGE_DELETE, model.getMessageId());
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpMethod.POST, url, params, new MessageDeleteRequestCallback(this));
    }

    /**
     * Cancelling sends no request and keeps the message.
     */
    @Override
    public void onCancel(Dialog dialog) {
    }
}

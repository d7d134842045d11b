/*
 * Callback for sending a forwarded image through the RongIM client. It keeps the friend-selection
 * activity, and its attach, error, progress and success hooks all take no action.
 */
package com.pellezo.me.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class ForwardImageCallback extends RongIMClient.SendImageMessageCallback{
    final SelectFriendsActivity activity;

    ForwardImageCallback(SelectFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onProgress(Message message, int i) {

    }

    @Override
    public void onSuccess(Message message) {

    }
}

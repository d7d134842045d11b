/*
 * Send callback for a forwarded message through the RongIM client. It keeps the friend-selection
 * activity, and both its error and success hooks take no action.
 */
package com.pellezo.me.activity;

import io.rong.imlib.RongIMClient;

class ForwardMessageCallback extends RongIMClient.SendMessageCallback {
    final SelectFriendsActivity activity;

    ForwardMessageCallback(SelectFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Integer integer) {

    }
}

/*
 * Send callback for forwarded messages that reports only failures. A RongIM error shows a
 * forwarding-failed toast in the friend-selection activity's context, while success passes
 * silently.
 */
package com.pellezo.me.activity;

import com.pellezo.framework.utils.UIHelper;

import io.rong.imlib.RongIMClient;

class ForwardToastCallback extends RongIMClient.SendMessageCallback {
    final SelectFriendsActivity activity;

    ForwardToastCallback(SelectFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        UIHelper.toastMessage(activity.mContext, "转发失败");

    }

    @Override
    public void onSuccess(Integer integer) {

    }
}

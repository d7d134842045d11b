/*
 * Handles the server reply to a single-message delete, and reaches the activity through the dialog
 * callback that sent the request.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;

class MessageDeleteRequestCallback extends RequestCallBack<String> {
    final MessageDeleteDialogCallback owner;

    MessageDeleteRequestCallback(MessageDeleteDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure shows only the generic network error string.
        UIHelper.toastMessage(owner.activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult r = MessageResult.parse(responseInfo.result);
        // Code 0 means success: the list reloads and a success toast follows; any other code shows
        // the server's own message.
        if (r.getCode() != 0) {
            UIHelper.toastMessage(owner.activity.mContext, r.getMsg());
        } else {
            owner.activity.reload();
            UIHelper.toastMessage(owner.activity.mContext, "消息删除成功");
        }
    }
}

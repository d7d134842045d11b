/*
 * Completes the friend deletion confirmed in ChatActivity's dialog, reaching the activity through
 * that listener. onStart shows a loading indicator that both outcomes hide. On code 0 it deletes
 * the friend from the local database, drops MyApplication's friend list, toasts success and
 * finishes the chat with RESULT_OK. A non-zero code only toasts the server message and keeps the
 * chat open.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;

class DeleteFriendCallback extends RequestCallBack<String> {
    final DeleteFriendDialogListener listener;

    DeleteFriendCallback(DeleteFriendDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        UIHelper.hideLoading();
        MessageResult messageResult = MessageResult.parse(response.result);
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(listener.activity.mContext, messageResult.getMsg());
        } else {
            DbOperations.deleteFriend(listener.activity.friend);
            // Nulling the static list discards the in-memory copy that still contains the removed
            // friend.
            MyApplication.listFriend = null;
            UIHelper.toastMessage(listener.activity.mContext, "好友删除成功");
            // The result is set before finish so the calling screen receives RESULT_OK.
            listener.activity.setResult(listener.activity.RESULT_OK);
            listener.activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(listener.activity.mContext, "正在删除好友，请稍等...");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(listener.activity.mContext, R.string.network_anomaly);
    }
}

/*
 * Handles the reply to a friend search started from FriendsAddActivity. The result code picks the
 * outcome: 0 parses the user and passes it to showUser. Code 3 hides the user panel and opens an
 * invitation dialog, whose confirm goes through InviteDialogListener to sendInvite. Any other code
 * toasts the server message.
 */
package com.pellezo.me.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

class FriendSearchCallback extends RequestCallBack<String> {
    final FriendsAddActivity activity;

    FriendSearchCallback(FriendsAddActivity friendsAddActivity) {
        super();
        this.activity = friendsAddActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading indicator is hidden in onSuccess after the response has been parsed, or in onFailure.
        UIHelper.showLoading(this.activity.mContext, "正在查找");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure shows the generic network-anomaly toast and leaves the user panel as
        // it was.
        UIHelper.hideLoading();
        UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult messageResult = MessageResult.parse(responseInfo.result);
        // The indicator is hidden before branching, so neither the user panel nor the invitation
        // dialog appears beneath it.
        UIHelper.hideLoading();
        switch (messageResult.getCode()) {
            case 0:
                this.activity.showUser(UserModel.parse(messageResult.getData()));
                return;
            case 3:
                // user not registered yet: offer to send an invitation
                this.activity.userInfoLayout.setVisibility(View.GONE);
                View view = LayoutInflater.from(this.activity.mContext).inflate(R.layout.view_invite, null);
                // The dialog listener is given this callback so it can reach the activity through
                // it.
                UIHelper.showDialog(this.activity.mContext, "", "取消", "确认", view, new InviteDialogListener(this));
                return;
            default:
                UIHelper.hideLoading();
                UIHelper.toastMessage(this.activity.mContext, messageResult.getMsg());
                return;
        }
    }
}

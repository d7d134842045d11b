/*
 * Handles the result of looking up a user for the add-friends screen. A loading indicator is shown
 * when the request starts and is hidden on both failure and success. Code 0 parses the user from
 * the data and shows it. Code 3 hides the user and notice panels and opens an invite dialog, and
 * any other code shows the server message.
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

class InviteQueryCallback extends RequestCallBack<String> {
    final FriendsAddActivity activity;

    InviteQueryCallback(FriendsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(activity.mContext, "正在查找");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MessageResult mr = MessageResult.parse(responseInfo.result);
        // Hidden before the switch so that no branch, the dialog branch included, leaves the
        // indicator up.
        UIHelper.hideLoading();
        switch (mr.getCode()) {
            case 0:
                UserModel user = UserModel.parse(mr.getData());
                activity.showUser(user);
                break;
            case 3:
                activity.userInfoLayout.setVisibility(View.GONE);
                activity.noticeLayout.setVisibility(View.GONE);

                // Inflated with no parent because the dialog hosts the view.
                // LookupInviteDialogListener handles the dialog's buttons and is given this
                // callback.
                View inviteForder = LayoutInflater.from(activity.mContext).inflate(R.layout.view_invite, null);
                UIHelper.showDialog(activity.mContext, "", "取消", "确认", inviteForder, new LookupInviteDialogListener(this));
                break;
            default:
                UIHelper.toastMessage(activity.mContext, mr.getMsg());
                break;
        }
    }
}

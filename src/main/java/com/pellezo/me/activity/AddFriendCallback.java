/*
 * Receives the HTTP reply to a friend request from FriendsAddActivity and shows a loading
 * indicator while the request runs. A non-zero result code shows the server message and stops. On
 * success an optional reward dialog appears, the greeting is sent to the target as a private chat
 * message, a toast confirms the request and the activity closes.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.view.RewardDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

class AddFriendCallback extends RequestCallBack<String> {
    final FriendsAddActivity activity;
    final String helloText;
    final String targetId;

    AddFriendCallback(FriendsAddActivity friendsAddActivity, String helloText, String targetId) {
        super();
        this.activity = friendsAddActivity;
        this.helloText = helloText;
        this.targetId = targetId;
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(this.activity.mContext, "正在添加好友，请稍等...");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(this.activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        UIHelper.hideLoading();
        MessageResult messageResult = MessageResult.parse(response.result);
        // Only code 0 counts as success; any other code leaves the activity open.
        if (messageResult.getCode() != 0) {
            UIHelper.toastMessage(this.activity.mContext, messageResult.getMsg());
            return;
        }
        // The data payload may hold reward details; if it parses to null the dialog is skipped,
        // but the greeting is still sent.
        JSONObject json = JSON.parseObject(messageResult.getData());
        if (json != null) {
            int getpoints = json.getInteger("GetPoints").intValue();
            // The dialog appears only for a positive GetPoints, e.g. 5 points shows it and 0
            // points does not.
            if (getpoints > 0) {
                new RewardDialog(this.activity.mContext, RewardDialog.EnumBusinessType.FirstFriend, getpoints, json.getDouble("GetMoney").doubleValue(), json.getString("StoreId"), json.getString("StoreLogo"), json.getString("StoreName"), false).show();
            }
        }
        // No send callbacks are given, so a failed delivery is not reported here and the activity
        // still finishes.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, this.targetId, TextMessage.obtain(this.helloText), null, null, null);
        UIHelper.toastMessage(this.activity.mContext, "好友添加成功，请等待好友确认！");
        this.activity.finish();
    }
}

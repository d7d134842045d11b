/*
 * Handles the reply to ChatActivity's friend-join request. Codes 0 and 6 are both treated as
 * acceptance. The chat's friend is then stamped with the current time, marked BeInvitedAccepted
 * and saved through MyApplication. When the data also reports positive GetPoints, a FirstFriend
 * RewardDialog shows the points, money and store details first. Other codes and network failures
 * are only logged under ChatActivity's tag.
 */
package com.pellezo.me.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.view.RewardDialog;

class FriendJoinCallback extends RequestCallBack<String> {
    final ChatActivity activity;

    FriendJoinCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        MessageResult messageResult = MessageResult.parse(response.result);
        if (messageResult.getCode() == 0
                || messageResult.getCode() == 6) {
            JSONObject obj = JSON.parseObject(messageResult.getData());
            // When the data does not yield an object, the reward dialog is skipped, but the friend
            // is still updated below.
            if (obj != null) {
                // GetPoints must be present in the data, because the Integer result is unboxed
                // into an int here.
                int getPoints = obj.getInteger("GetPoints");
                if (getPoints > 0) {
                    double getMoney = obj.getDouble("GetMoney");
                    String storeId = obj.getString("StoreId");
                    String storeName = obj.getString("StoreName");
                    String storeLogo = obj.getString("StoreLogo");
                    RewardDialog dialog = new RewardDialog(activity.mContext, RewardDialog.EnumBusinessType.FirstFriend, getPoints,
                            getMoney, storeId, storeLogo, storeName, false);
                    dialog.show();
                }
            }
            // The friend is updated for both accepted codes, whether or not a reward was shown.
            activity.friend.setModifyTime(DateHelper.getDefaultDate(System.currentTimeMillis()));
            activity.friend.setJoinStatus(SysEnums.EnumFriendStatus.BeInvitedAccepted.getValue());
            MyApplication.modifyFriend(activity.friend);
        } else {
            Log.i(ChatActivity.TAG, messageResult.getMsg());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(ChatActivity.TAG, msg);
    }
}

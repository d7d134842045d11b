/*
 * Drives the friend-list load on the selection screen. A loading dialog shows on start and is
 * hidden on either outcome. On success the JSON array of friends replaces both the database copy
 * and the in-memory list, and the adapter redraws. Failures and parse errors are only logged.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;

import java.util.List;

class FriendsLoadCallback extends RequestCallBack<String> {
    final SelectFriendsActivity activity;

    FriendsLoadCallback(SelectFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException ex, String message) {
        UIHelper.hideLoading();
        MyLog.e(activity.tag, message);
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(activity.mContext, "正在加载好友，请稍等...");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UIHelper.hideLoading();

        try {
            activity.friendListView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);

            // The list is cleared before parsing, so a parse error leaves it empty while the list
            // view is already visible.
            activity.friends.clear();
            List<Friend> resultFriends = JSON.parseArray(responseInfo.result, Friend.class);
            // The database copy is replaced before the shown list is refilled.
            DbOperations.replaceFriends(resultFriends);
            activity.friends.addAll(resultFriends);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MyLog.e(activity.tag, e.getMessage());

        }
    }
}

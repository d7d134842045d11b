/*
 * Confirm handler for ChatActivity's delete-friend dialog. On OK it posts to the friend-delete
 * endpoint with the friend's id appended as a path segment, using MyApplication's shared
 * parameters. DeleteFriendCallback handles the reply.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

import java.text.MessageFormat;

class DeleteFriendDialogListener implements DialogCallback {

    final ChatActivity activity;

    DeleteFriendDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void ok(Dialog dialog) {
        //删除好友
        String url = MessageFormat.format("{0}/{1}", URLS.FRIEND_DELETE, activity.friend.getFriendId());
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // The callback keeps this listener and reaches the activity and its friend through it.
        http.send(HttpRequest.HttpMethod.POST, url, params, new DeleteFriendCallback(this));
    }
}

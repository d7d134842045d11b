package com.pellezo.me.marker;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.ChatActivity;
import com.pellezo.me.activity.FriendsAddActivity;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.view.FriendView;

import java.text.MessageFormat;

class FriendActionListener implements FriendView.OnFriendListener {
    final FriendListHandle handle;

    FriendActionListener(FriendListHandle handle) {
        this.handle = handle;
    }

    @Override
    public void onAddFriend() {
        // user is read from the handle at click time, but the handle set it only once, when it was
        // constructed.
        if (handle.user == null) {
            UIHelper.startActivity(handle.activity, LoginActivity.class);
        } else {
            UIHelper.startActivity(handle.activity, FriendsAddActivity.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onChat(Friend friend) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", friend);
        Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/private?targetId={0}", friend.getFriendUserId()));
        Intent    intent    = new Intent(handle.activity, ChatActivity.class);
        intent.setData(uri);
        intent.putExtras(bundle);
        // This three-argument startActivityForResult overload needs API 16, hence the JELLY_BEAN
        // target annotation.
        handle.activity.startActivityForResult(intent, 19, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRobotChat(Friend friend) {
        // {0} is the friend's user id and {1} is the rongcloud_custom_service_name string
        // resource.
        Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/app_public_service?targetId={0}&title={1}", friend.getFriendUserId(),handle.activity.getResources().getString(R.string.rongcloud_custom_service_name)));
        Intent    intent    = new Intent(handle.activity, ChatActivity.class);
        intent.setData(uri);
        handle.activity.startActivityForResult(intent, 19, null);
    }

};

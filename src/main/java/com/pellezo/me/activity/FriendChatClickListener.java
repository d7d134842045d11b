/*
 * Opens a private chat with an existing friend. It builds a conversation URI with the friend's
 * user id as targetId and attaches the Friend object under the key friend. It then starts
 * ChatActivity and finishes the add-friend screen, so pressing back from the chat skips that
 * screen.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pellezo.database.domain.Friend;

import java.text.MessageFormat;

class FriendChatClickListener implements View.OnClickListener {
    final Friend friend;
    final FriendsAddActivity activity;

    FriendChatClickListener(FriendsAddActivity friendsAddActivity, Friend friend) {
        this.activity = friendsAddActivity;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", this.friend);
        String result = MessageFormat.format("rong://com.pellezo.me/conversation/private?targetId={0}", new Object[]{this.friend.getFriendUserId()});
        Intent intent = new Intent(this.activity.mContext, ChatActivity.class);
        intent.setData(Uri.parse(result));
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

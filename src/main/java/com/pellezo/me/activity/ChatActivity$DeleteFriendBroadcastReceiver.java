package com.pellezo.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//删除好友后关闭该界面的广播接受者
public class ChatActivity$DeleteFriendBroadcastReceiver extends BroadcastReceiver
{
    final ChatActivity activity;

    public ChatActivity$DeleteFriendBroadcastReceiver(ChatActivity chatActivity)
    {
        super();
        activity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any broadcast this receiver gets closes the chat, whichever friend was deleted.
        activity.finish();
    }
}

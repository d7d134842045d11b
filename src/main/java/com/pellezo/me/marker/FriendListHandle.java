/*
 * Binds a FriendView to the application's friend list. The constructor installs a
 * FriendActionListener and loads the friends at once. refresh replaces the list with
 * MyApplication.getAllFriend() and passes it to the view. The activity and user fields are
 * package-visible so the listener can start screens and check for a logged-in user.
 */
package com.pellezo.me.marker;

import android.app.Activity;

import com.pellezo.database.domain.Friend;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.FriendView;

import java.util.ArrayList;
import java.util.List;

public class FriendListHandle {
    private static final String TAG            = FriendListHandle.class.getSimpleName();

    Activity                    activity;

    /**
     * The empty initial list is replaced by whatever getAllFriend returns on each refresh.
     */
    private List<Friend>        friends        = new ArrayList<Friend>();
    private FriendView          friendView;

    /**
     * The initializer runs before the constructor body, so the user is captured once per handle
     * and never refreshed.
     */
    UserModel                   user   = MyApplication.getUser_2();

    public FriendListHandle(Activity activity, FriendView friendView) {
        this.activity      = activity;
        this.friendView    = friendView;

        bindListener();
        // The listener is bound before the first data load.
        refresh();
    }

    /*
     * 绑定事件监听器
     */
    private void bindListener() {
        friendView.setFriendListener(new FriendActionListener(this));
    }

    /*
     * 填充好友数据
     */
    private void setupDataSource() {
        friendView.setDataSource(friends);
    }

    /**
     * 加载所有好友
     */
    public void refresh() {
        friends = MyApplication.getAllFriend();
        setupDataSource();
    }
}

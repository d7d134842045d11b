/*
 * Wraps one share action: the factory captures the activity and the friend, and running it calls
 * the activity's shareToFriend for that friend, so the share can be handed around as a Runnable.
 */
package com.pellezo.me.activity;

import com.pellezo.database.domain.Friend;

final class FriendUpdateRunnable implements Runnable {
    private final SelectFriendsActivity activity;
    private final Friend friend;

    private FriendUpdateRunnable(SelectFriendsActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    public static Runnable create(SelectFriendsActivity activity, Friend friend) {
        return new FriendUpdateRunnable(activity, friend);
    }

    @Override
    public void run() {
        activity.shareToFriend(friend);
    }
}

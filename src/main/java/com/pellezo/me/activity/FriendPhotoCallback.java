/*
 * When a friend's photo change succeeds, refreshes the main activity's friend list so the new
 * photo shows; the passed friend is not read.
 */
package com.pellezo.me.activity;

import com.pellezo.database.domain.Friend;
import com.pellezo.me.common.BusinessHandle.OnFrindPhotoChange;

class FriendPhotoCallback implements OnFrindPhotoChange {
    final MainActivity activity;

    FriendPhotoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Friend friend) {
        activity.friendListHandle.refresh();
    }
}

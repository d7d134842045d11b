/*
 * After a friend's photo changes, refreshes the master activity's friend list manager so the list
 * redraws; the friend argument is not read.
 */
package com.pellezo.me.activity;

import com.pellezo.database.domain.Friend;
import com.pellezo.me.common.BusinessHandle.OnFrindPhotoChange;

class MasterFriendPhotoCallback implements OnFrindPhotoChange {
    final MasterActivity activity;

    MasterFriendPhotoCallback(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Friend friend) {
        activity.friendListManager.refresh();
    }
}

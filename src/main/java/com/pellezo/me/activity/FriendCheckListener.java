/*
 * Copies a checkbox's checked state onto the Friend it was bound to, so the selection lives in the
 * data rather than in the recycled row view.
 */
package com.pellezo.me.activity;

import android.widget.CompoundButton;

import com.pellezo.database.domain.Friend;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener{
    final SelectFriendsAdapter adapter;
    final Friend friend;

    FriendCheckListener(SelectFriendsAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        friend.setIsSelected(isChecked);
    }
}

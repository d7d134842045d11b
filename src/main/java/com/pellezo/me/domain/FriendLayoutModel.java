/*
 * Bundles a list position, a Friend record and the Android View that shows that friend, so code
 * holding one object can reach all three. The only constructor sets all three values together, and
 * the setters can replace them later.
 */
package com.pellezo.me.domain;

import android.view.View;

import com.pellezo.database.domain.Friend;

import java.io.Serializable;

public class FriendLayoutModel implements Serializable {

    private int position;

    private Friend  friend;
    /**
     * The View is held by direct reference, so keeping this object also keeps that view reachable.
     */
    private View    friendView;

    public FriendLayoutModel(int position, Friend friend, View friendView) {
        this.position = position;
        this.friend = friend;
        this.friendView = friendView;
    }

    public Friend getFriend() {
        return friend;
    }

    public View getFriendView() {
        return friendView;
    }

    public int getPosition() {
        return position;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setFriendView(View friendView) {
        this.friendView = friendView;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

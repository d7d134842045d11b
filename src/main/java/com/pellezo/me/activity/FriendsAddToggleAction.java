/*
 * RxJava action that passes the emitted value, which must be a Boolean, to the add-friends
 * screen's onContactsPermission; instances come only from create().
 */
package com.pellezo.me.activity;

import rx.functions.Action1;

final class FriendsAddToggleAction implements Action1 {
    private final FriendsAddActivity activity;

    private FriendsAddToggleAction(FriendsAddActivity friendsAddActivity) {
        activity = friendsAddActivity;
    }

    public static Action1 create(FriendsAddActivity friendsAddActivity) {
        return new FriendsAddToggleAction(friendsAddActivity);
    }

    @Override
    public void call(Object obj) {
        activity.onContactsPermission((Boolean) obj);
    }
}

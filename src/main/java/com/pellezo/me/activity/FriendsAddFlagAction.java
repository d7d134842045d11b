/*
 * RxJava action that passes the emitted value, which must be a Boolean, to the add-friends
 * screen's onCameraPermission; instances come only from of().
 */
package com.pellezo.me.activity;

import rx.functions.Action1;

final class FriendsAddFlagAction implements Action1 {
    private final FriendsAddActivity activity;

    private FriendsAddFlagAction(FriendsAddActivity friendsAddActivity) {
        activity = friendsAddActivity;
    }

    public static Action1 of(FriendsAddActivity friendsAddActivity) {
        return new FriendsAddFlagAction(friendsAddActivity);
    }

    @Override
    public void call(Object obj) {
        activity.onCameraPermission((Boolean) obj);
    }
}

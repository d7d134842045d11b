/*
 * The confirm button of the invitation dialog that FriendSearchCallback opens for result code 3
 * calls sendInvite on the activity; cancel does nothing.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class InviteDialogListener implements DialogCallback {
    final FriendSearchCallback callback;

    InviteDialogListener(FriendSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void ok(Dialog dialog) {
        this.callback.activity.sendInvite();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}

/*
 * The confirm button of a dialog tied to an InviteQueryCallback calls sendInvite on that
 * callback's activity; cancel leaves things as they are.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class LookupInviteDialogListener implements DialogCallback {
    final InviteQueryCallback callback;

    LookupInviteDialogListener(InviteQueryCallback callback) {
        super();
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

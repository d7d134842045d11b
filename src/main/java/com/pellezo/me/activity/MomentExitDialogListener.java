/*
 * Confirm handler for UpdataMomentActivity's exit dialog: OK finishes the activity, and cancel
 * leaves the user on the screen.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class MomentExitDialogListener implements DialogCallback {
    final UpdataMomentActivity activity;

    MomentExitDialogListener(UpdataMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void ok(Dialog dialog) {
        activity.finish();
    }
}

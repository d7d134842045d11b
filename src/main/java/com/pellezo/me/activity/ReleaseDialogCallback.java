/*
 * Dialog callback for the release screen: confirming finishes the activity, while cancelling
 * leaves it open.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class ReleaseDialogCallback implements DialogCallback {
    final MomentReleaseActivity activity;

    ReleaseDialogCallback(MomentReleaseActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void ok(Dialog dialog) {
        this.activity.finish();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}

/*
 * Dialog callback for the release screen: confirming closes the activity with no further steps,
 * and cancelling does nothing and leaves the screen open.
 */
package com.pellezo.me.activity;

import com.rey.material.app.Dialog;
import com.pellezo.me.callback.DialogCallback;

class LandmarkReleaseDialogListener implements DialogCallback {
    final LandmarkReleaseActivity activity;

    LandmarkReleaseDialogListener(LandmarkReleaseActivity activity) {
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

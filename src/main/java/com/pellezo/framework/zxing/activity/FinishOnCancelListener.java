/*
 * Dialog cancel listener that finishes the captured CaptureActivity whenever the dialog is
 * cancelled, for example with the back key.
 */
package com.pellezo.framework.zxing.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final CaptureActivity activity;

    FinishOnCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

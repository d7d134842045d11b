/*
 * Dialog button listener that finishes the captured CaptureActivity on any button press, whatever
 * value which carries.
 */
package com.pellezo.framework.zxing.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final CaptureActivity activity;

    FinishOnClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

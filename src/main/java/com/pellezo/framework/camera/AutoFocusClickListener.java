/*
 * Starts an autofocus pass on the activity's camera whenever the bound view is clicked, and
 * FocusResultCallback receives the outcome.
 */
package com.pellezo.framework.camera;

import android.view.View;

class AutoFocusClickListener
        implements View.OnClickListener {
    final CameraActivity activity;

    AutoFocusClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.camera.autoFocus(new FocusResultCallback(this));
    }
}

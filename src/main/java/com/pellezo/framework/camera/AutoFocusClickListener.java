package com.pellezo.framework.camera;

import android.view.View;

class AutoFocusClickListener
        implements View.OnClickListener {
    final CameraActivity activity;

    AutoFocusClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Each tap starts one autofocus pass.
        this.activity.camera.autoFocus(new FocusResultCallback(this));
    }
}

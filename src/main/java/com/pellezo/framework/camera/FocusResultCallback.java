/*
 * Receives the result of an autofocus request and only logs success or failure under the shared
 * CameraActivity tag. It never retries and never changes camera state.
 */
package com.pellezo.framework.camera;

import android.hardware.Camera;

import com.pellezo.framework.utils.MyLog;

class FocusResultCallback implements Camera.AutoFocusCallback {
    final AutoFocusClickListener focusListener;

    FocusResultCallback(AutoFocusClickListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            MyLog.i(CameraActivity.tag, "对焦成功");
        }
        else {
            MyLog.i(CameraActivity.tag, "对焦失败");
        }
    }
}

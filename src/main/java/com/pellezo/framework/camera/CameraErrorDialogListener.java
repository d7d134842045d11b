/*
 * When the container fires this callback, it shows a dialog saying the camera failed to open and
 * pointing the user to the app-permission settings.
 */
package com.pellezo.framework.camera;

import com.pellezo.me.camera.view.FocusSuccessListener;
import com.pellezo.me.view.CommonDialog;

class CameraErrorDialogListener implements FocusSuccessListener {
    final NewCameraActivity activity;

    CameraErrorDialogListener(NewCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusSuccess() {
        new CommonDialog(this.activity.context, "确定", "打开相机失败", "您可以在“安全中心-权限管理-应用权限管理”里进行设置。").onShow();
    }
}

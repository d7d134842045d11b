/*
 * Handles the bytes of a still picture taken on a CameraActivity. It re-arms capture, restarts the
 * preview and stores the bytes in MyApplication.dataDto. It then opens CameraResultActivity with a
 * rotation combined from three angles: the preview angle, the latched device angle and the extra
 * rotation.
 */
package com.pellezo.framework.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.MyApplication;

final class PictureSaveCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    PictureSaveCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // Set before the null check, so capture is re-armed even when no data arrives.
            this.activity.shouldCapture = true;
            if (data != null) {
                // Adds the three angles and wraps the sum into 0..359. For example, 90 + 270 + 90
                // = 450 gives 90.
                int i = (this.activity.previewOrientation + this.activity.layoutManager.getLatchedRotation() + this.activity.rotationDegrees) % 360;
                MyApplication.dataDto = data;
                Bundle bundle = new Bundle();
                bundle.putInt("camera_rotation", i);
                // Android stops the preview after a picture is taken, so restarting it here keeps
                // the viewfinder live.
                camera.startPreview();
                Log.i(CameraActivity.tag, "拍照成功，大小：" + data.length);
                UIHelper.startActivityForResult(this.activity.mContext, CameraResultActivity.class, 0, bundle);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

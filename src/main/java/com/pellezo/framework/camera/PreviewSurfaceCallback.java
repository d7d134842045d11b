/*
 * Ties the camera's lifetime to a CameraActivity's preview surface. When the surface is created,
 * the callback opens the default camera, configures it, attaches the surface, sets the display
 * orientation, starts the preview and arms capture. Size changes reapply the parameters and
 * restart the preview. When the surface is destroyed, the camera is stopped and released, and
 * activity.camera is set to null.
 */
package com.pellezo.framework.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final CameraActivity activity;

    public PreviewSurfaceCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Skips the work when the camera was never opened or has already been released.
        if (this.activity.camera == null) {
            return;
        }
        try {
            this.activity.configureParameters();
            this.activity.camera.setPreviewDisplay(holder);
            this.activity.camera.startPreview();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera. Any failure in this block,
            // including a denied permission, is only printed.
            this.activity.camera = Camera.open();
            this.activity.configureParameters();
            this.activity.camera.setPreviewDisplay(holder);
            this.activity.setCameraDisplayOrientation();
            this.activity.camera.startPreview();
            this.activity.shouldCapture = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.activity.camera != null) {
            this.activity.camera.stopPreview();
            // Releasing frees the camera device. Nulling the field keeps later callbacks from
            // touching the released object.
            this.activity.camera.release();
            this.activity.camera = null;
        }
    }
}

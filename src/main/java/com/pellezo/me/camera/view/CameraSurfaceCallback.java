/*
 * Ties the camera's life to the preview surface. On creation it opens the camera if needed,
 * configures it, attaches the holder and starts the preview, and every size or format change
 * reapplies the display. On destruction it stops focusing and the preview, releases the camera and
 * clears the field, so the next creation opens it afresh.
 */
package com.pellezo.me.camera.view;

import android.hardware.Camera;
import android.view.SurfaceHolder;

class CameraSurfaceCallback
  implements SurfaceHolder.Callback
{
  final CameraView cameraView;

  CameraSurfaceCallback(CameraView cameraView)
  {
    this.cameraView = cameraView;
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    this.cameraView.updateCameraDisplay();
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    try
    {
      // The camera may still be open from an earlier call, so initCamera runs only when the field
      // is null.
      if (this.cameraView.camera == null)
        this.cameraView.initCamera();
      this.cameraView.configureCamera();
      Camera camera = this.cameraView.camera;
      SurfaceHolder surfaceHolder = this.cameraView.getHolder();
      camera.setPreviewDisplay(surfaceHolder);
      Camera previewCamera = this.cameraView.camera;
      previewCamera.startPreview();
      return;
    }
    catch (Exception e)
    {
      // Any failure while opening or starting the camera is reported through focusFailListener
      // when one is set, and is otherwise dropped.
      FocusFailListener failListener = this.cameraView.focusFailListener;
      if (failListener != null)
        this.cameraView.focusFailListener.onFocusFailed();
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    this.cameraView.stopFocusing();
    if (this.cameraView.camera != null)
    {
      Camera camera = this.cameraView.camera;
      camera.stopPreview();
      this.cameraView.camera.release();
      this.cameraView.camera = null;
    }
  }
}

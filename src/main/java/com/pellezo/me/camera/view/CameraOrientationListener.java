/*
 * Turns device tilt readings into one of four display rotations and tells the camera view to
 * update its display only when that rotation changes.
 */
package com.pellezo.me.camera.view;

import android.content.Context;
import android.view.OrientationEventListener;

class CameraOrientationListener extends OrientationEventListener
{
  final CameraView cameraView;

  CameraOrientationListener(CameraView cameraView, Context context)
  {
    super(context);
    this.cameraView = cameraView;
  }

  // Snaps the reported angle to a quarter turn; 0..45 and above 315 count as 0.
  public void onOrientationChanged(int angle)
  {
    int i = 0;
    // Angle 100 gives 90, and angles 20 and 330 give 0. The unknown reading -1 passes this test
    // but matches no bucket, so it also gives 0.
    if (((angle < 0) || (angle > 45)) && (angle <= 315))
    {
      if ((angle > 45) && (angle <= 135))
        i = 90;
      else if ((angle > 135) && (angle <= 225))
        i = 180;
      else if ((angle > 225) && (angle <= 315))
        i = 270;
    }
    // Tilt inside the same quarter turn leaves the display alone.
    if (i != this.cameraView.orientation)
    {
      this.cameraView.orientation = i;
      this.cameraView.updateCameraDisplay();
    }
  }
}

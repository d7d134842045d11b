/*
 * Forwards the camera's autofocus result to the container's focus indicator by calling its success
 * handler or its failure handler.
 */
package com.pellezo.me.camera.view;

import android.hardware.Camera;

class AutoFocusListener
  implements Camera.AutoFocusCallback
{
  final CameraContainer container;

  AutoFocusListener(CameraContainer container)
  {
    this.container = container;
  }

  public void onAutoFocus(boolean success, Camera camera)
  {
    if (success)
    {
      this.container.focusView.onFocusSuccess();
      return;
    }
    this.container.focusView.onFocusFailed();
  }
}

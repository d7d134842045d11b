/*
 * Maps each FlashMode constant's ordinal to a small case number: ON to 1, AUTO to 2, TORCH to 3,
 * and any other constant keeps 0.
 */
package com.pellezo.me.camera.view;

// Ordinal lookup table used when switching on CameraView.FlashMode.
class CameraViewFlashModeMap
{
  static final int[] $SwitchMap$com$pellezo$me$camera$view$CameraView$FlashMode = new int[CameraView.FlashMode.values().length];

  static
  {
    // Each assignment has its own guard, so a constant missing at run time leaves only its own
    // slot at 0 and the others still fill.
    try
    {
      $SwitchMap$com$pellezo$me$camera$view$CameraView$FlashMode[CameraView.FlashMode.ON.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$pellezo$me$camera$view$CameraView$FlashMode[CameraView.FlashMode.AUTO.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$pellezo$me$camera$view$CameraView$FlashMode[CameraView.FlashMode.TORCH.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}

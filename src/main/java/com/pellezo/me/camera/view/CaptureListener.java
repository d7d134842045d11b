/*
 * Receives capture results, either a bitmap with a flag or the raw picture bytes.
 */
package com.pellezo.me.camera.view;

import android.graphics.Bitmap;

public abstract interface CaptureListener
{
  public abstract void onBitmapCaptured(Bitmap bitmap, boolean flag);

  public abstract void onPictureData(byte[] data);
}

/*
 * Handles a taken picture. It requires savePath, creates PhotoStorage on first use so the folders
 * exist, restarts the preview and hands the bytes to the capture listener when one is set.
 */
package com.pellezo.me.camera.view;

import android.hardware.Camera;

class PictureSaver
  implements Camera.PictureCallback
{
  final CameraContainer container;

  PictureSaver(CameraContainer container)
  {
    this.container = container;
  }

  public void onPictureTaken(byte[] data, Camera camera)
  {
    if (this.container.savePath == null)
      throw new RuntimeException("mSavePath is null");
    if (this.container.photoStorage == null)
      this.container.photoStorage = new PhotoStorage(this.container);
    this.container.photoStorage.setThumbnailSize(200);
    // The camera's preview stops after a picture is taken, so it must be restarted before the next
    // shot.
    camera.startPreview();
    if (this.container.captureListener != null)
      this.container.captureListener.onPictureData(data);
  }
}

/*
 * Prepares folders on disk for captures. From the container's savePath it builds two directory
 * paths through CameraPathBuilder, keeps them as the photo and video folders, and creates each one
 * that does not exist yet. The thumbnail size starts at 200.
 */
package com.pellezo.me.camera.view;

import com.pellezo.me.camera.CameraPathBuilder;

import java.io.File;

final class PhotoStorage
{
  final CameraContainer cameraContainer;
  private int thumbnailSize;
  private String photoDir;
  private String videoDir;

  public PhotoStorage(CameraContainer container)
  {
    this.cameraContainer = container;
    this.thumbnailSize = 200;
    // Paths are built in the constructor, so container.savePath must already be set; PictureSaver
    // checks this first.
    this.photoDir = CameraPathBuilder.buildPath(container.getContext(), 1, container.savePath);
    this.videoDir = CameraPathBuilder.buildPath(container.getContext(), 2, container.savePath);
    File photoFolder = new File(this.photoDir);
    if (!photoFolder.exists())
      photoFolder.mkdirs();
    File videoFolder = new File(this.videoDir);
    if (!videoFolder.exists())
      videoFolder.mkdirs();
  }

  public void setThumbnailSize(int thumbnailSize)
  {
    this.thumbnailSize = thumbnailSize;
  }
}

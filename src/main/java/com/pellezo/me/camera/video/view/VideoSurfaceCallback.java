/*
 * Binds the view's MediaPlayer to the view's surface: the player draws on the holder once the
 * surface exists, and a playing player is stopped and then reset when the surface goes away.
 */
package com.pellezo.me.camera.video.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

class VideoSurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoPlayerView view;

  VideoSurfaceCallback(VideoPlayerView view)
  {
    this.view = view;
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    MediaPlayer mediaPlayer = this.view.mediaPlayer;
    SurfaceHolder surfaceHolder = this.view.getHolder();
    mediaPlayer.setDisplay(surfaceHolder);
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    MediaPlayer mediaPlayer = this.view.mediaPlayer;
    if (mediaPlayer.isPlaying())
    {
      MediaPlayer playingPlayer = this.view.mediaPlayer;
      playingPlayer.stop();
    }
    // Reset returns the player to its idle state, so a data source must be set and prepared again
    // before it can play.
    this.view.mediaPlayer.reset();
  }
}

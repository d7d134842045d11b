/*
 * Keeps the seek bar in step with playback. Each run sets the bar to the current position in whole
 * seconds and posts itself again 500 ms later, with timeText as the token so a pending tick can be
 * cancelled. Once the player is not playing, a run does nothing and the loop ends until it is
 * posted again.
 */
package com.pellezo.me.camera.video.view;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

class VideoProgressTicker
  implements Runnable
{
  final VideoPlayerContainer container;

  VideoProgressTicker(VideoPlayerContainer container)
  {
    this.container = container;
  }

  public void run()
  {
    if (this.container.player.isPlaying())
    {
      // A position of 3750 ms gives 3.
      int i = (int)Math.floor(this.container.getCurrentPosition() / 1000);
      this.container.seekBar.setProgress(i);
      Handler handler = this.container.handler;
      TextView timeText = this.container.timeText;
      long l = SystemClock.uptimeMillis() + 500L;
      handler.postAtTime(this, timeText, l);
    }
  }
}

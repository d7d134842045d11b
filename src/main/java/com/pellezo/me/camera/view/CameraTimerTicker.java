/*
 * While recording, shows the time since recordStartTime in timerText and posts itself again every
 * 500 ms, with timerText as the token. Once recording has stopped, it hides the label with
 * View.GONE and does not post again.
 */
package com.pellezo.me.camera.view;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Date;

class CameraTimerTicker
  implements Runnable
{
  final CameraContainer container;

  CameraTimerTicker(CameraContainer container)
  {
    this.container = container;
  }

  public void run()
  {
    if (this.container.cameraView.isRecording())
    {
      long now = SystemClock.uptimeMillis();
      long startTime = this.container.recordStartTime;
      // recordStartTime must be on the uptimeMillis clock for this to be the elapsed time; a start
      // of 10000 and a now of 75000 give 65000 ms.
      long elapsed = now - startTime;
      this.container.timerText.setText(this.container.timeFormat.format(new Date(elapsed)));
      Handler handler = this.container.handler;
      TextView timerText = this.container.timerText;
      long nextTick = SystemClock.uptimeMillis() + 500L;
      handler.postAtTime(this, timerText, nextTick);
      return;
    }
    this.container.timerText.setVisibility(8);
  }
}

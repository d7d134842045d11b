/*
 * Applies each zoom seek bar value to the camera and keeps the bar visible while the value
 * changes. Each change cancels the pending hide and schedules a new one two seconds later.
 */
package com.pellezo.me.camera.view;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.SeekBar;

class ZoomSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final CameraContainer container;

  ZoomSeekBarListener(CameraContainer container)
  {
    this.container = container;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    this.container.cameraView.setZoom(progress);
    Handler handler = this.container.handler;
    SeekBar zoomSeekBar = this.container.zoomSeekBar;
    // Both the cancel and the new post use zoomSeekBar as the token, so this also drops a hide
    // posted by ZoomTouchListener, and the bar vanishes two seconds after the last change.
    handler.removeCallbacksAndMessages(zoomSeekBar);
    Handler hideHandler = this.container.handler;
    ZoomHideTask hideTask = new ZoomHideTask(this);
    SeekBar hideToken = this.container.zoomSeekBar;
    long l = SystemClock.uptimeMillis() + 2000L;
    hideHandler.postAtTime(hideTask, hideToken, l);
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}

/*
 * Turns touches on the camera preview into pinch zoom or tap-to-focus. Each gesture starts in mode
 * 0. A second finger switches to mode 1, shows the zoom bar and records the finger spacing. Moves
 * in mode 1 change the zoom by one step per 10 pixels of spacing change. Lifting the last finger
 * either schedules the bar to hide or focuses at the tap point.
 */
package com.pellezo.me.camera.view;

import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class ZoomTouchListener
  implements View.OnTouchListener
{
  /**
   * This is the spacing at the last applied zoom step, not at the last move, so small moves add up
   * until they reach 10 pixels.
   */
  private float lastSpacing;
  final CameraContainer container;
  /**
   * 0 for a tap, 1 once a second finger has come down during the gesture.
   */
  private int touchMode;

  ZoomTouchListener(CameraContainer container)
  {
    this.container = container;
    this.touchMode = 0;
  }

  /**
   * Distance between pointers 0 and 1; the event must hold at least two pointers.
   */
  private float getFingerSpacing(MotionEvent event)
  {
    float dx = event.getX(1) - event.getX(0);
    float dy = event.getY(1) - event.getY(0);
    return (float)Math.sqrt(dx * dx + dy * dy);
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    int action = event.getAction();
    // Masking with 0xFF drops the pointer index, so a second finger's down arrives as 5.
    switch (action & 0xFF)
    {
    case 0: // ACTION_DOWN
      this.touchMode = 0;
      break;
    case 1: // ACTION_UP
      if (this.touchMode == 1)
      {
        Handler handler = this.container.handler;
        ZoomTouchHideTask hideTask = new ZoomTouchHideTask(this);
        SeekBar zoomSeekBar = this.container.zoomSeekBar;
        long l = SystemClock.uptimeMillis() + 2000L;
        // zoomSeekBar is the token, so a new pinch or a seek bar change can cancel this hide.
        handler.postAtTime(hideTask, zoomSeekBar, l);
        break;
      }
      Point point = new Point((int)event.getX(), (int)event.getY());
      this.container.cameraView.focusAt(point, this.container.focusArea);
      this.container.focusView.showAt(point);
      break;
    case 2: // ACTION_MOVE
      if ((this.touchMode == 1) && (event.getPointerCount() >= 2))
      {
        float spacing = getFingerSpacing(event);
        float delta = spacing - this.lastSpacing;
        // With lastSpacing 200 and spacing 235, delta is 35 and step is 3, so zoom 5 becomes 8,
        // capped at getMaxZoom and floored at 0; spacing 195 gives step 0 and nothing changes.
        int step = (int)(delta / 10.0F);
        if ((step >= 1) || (step <= -1))
        {
          int zoom = this.container.cameraView.getZoom() + step;
          if (zoom > this.container.cameraView.getMaxZoom())
            zoom = this.container.cameraView.getMaxZoom();
          int newZoom = 0;
          if (zoom >= 0)
            newZoom = zoom;
          this.container.cameraView.setZoom(newZoom);
          SeekBar zoomSeekBar = this.container.zoomSeekBar;
          zoomSeekBar.setProgress(newZoom);
          this.lastSpacing = spacing;
        }
      }
      break;
    case 5: // ACTION_POINTER_DOWN
      if (this.container.zoomSeekBar != null)
      {
        Handler handler = this.container.handler;
        SeekBar zoomSeekBar = this.container.zoomSeekBar;
        handler.removeCallbacksAndMessages(zoomSeekBar);
        this.container.zoomSeekBar.setVisibility(0);
        this.touchMode = 1;
        float spacing = getFingerSpacing(event);
        this.lastSpacing = spacing;
      }
      break;
    default:
      break;
    }
    // Consuming every event keeps the rest of the gesture coming to this listener.
    return true;
  }
}

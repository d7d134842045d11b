/*
 * Hides the zoom seek bar with View.GONE; ZoomTouchListener posts it two seconds after a pinch
 * ends.
 */
package com.pellezo.me.camera.view;

class ZoomTouchHideTask
  implements Runnable
{
  final ZoomTouchListener touchListener;

  ZoomTouchHideTask(ZoomTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  public void run()
  {
    this.touchListener.container.zoomSeekBar.setVisibility(8);
  }
}

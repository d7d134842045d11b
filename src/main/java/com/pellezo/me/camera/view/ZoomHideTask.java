/*
 * Hides the zoom seek bar with View.GONE; ZoomSeekBarListener posts it two seconds after a zoom
 * change.
 */
package com.pellezo.me.camera.view;

class ZoomHideTask
  implements Runnable
{
  final ZoomSeekBarListener zoomListener;

  ZoomHideTask(ZoomSeekBarListener zoomListener)
  {
    this.zoomListener = zoomListener;
  }

  public void run()
  {
    this.zoomListener.container.zoomSeekBar.setVisibility(8);
  }
}

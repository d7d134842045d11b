/*
 * Single callback; CameraSurfaceCallback calls it when opening or starting the camera fails.
 */
package com.pellezo.me.camera.view;

public abstract interface FocusFailListener
{
  public abstract void onFocusFailed();
}

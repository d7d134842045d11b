/*
 * Single no-argument callback that signals a successful focus.
 */
package com.pellezo.me.camera.view;

public abstract interface FocusSuccessListener
{
  public abstract void onFocusSuccess();
}

/*
 * Hides the focus image by setting it to View.GONE when run.
 */
package com.pellezo.me.camera.view;

class FocusImageHideTaskThree
  implements Runnable
{
  final FocusImageView focusImage;

  FocusImageHideTaskThree(FocusImageView focusImage)
  {
    this.focusImage = focusImage;
  }

  public void run()
  {
    this.focusImage.setVisibility(8);
  }
}

/*
 * Shows a focus mark at a tap and changes its image when the autofocus result arrives, with one
 * Handler timing when it hides. showAt, onFocusSuccess and onFocusFailed each clear every pending
 * hide before posting their own. As a result only the latest timer runs, and a quick second tap is
 * not hidden early by the first tap's timer.
 */
package com.pellezo.me.camera.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellezo.me.R;

/**
 * Focus mark over the preview: shown where the user tapped, turned to the focused or failed image
 * by the autofocus result, and hidden again a moment later.
 */
public class FocusImageView extends ImageView implements FocusSuccessListener, FocusFailListener {
  /**
   * Bound to the thread that creates the view, so the hide tasks run on that thread.
   */
  private final Handler handler = new Handler();

  public FocusImageView(Context context) {
    this(context, null);
  }

  public FocusImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVisibility(GONE);
  }

  /** Centres the mark on point; it hides itself after 3.5 s if no focus result comes. */
  public void showAt(Point point) {
    // Layout params are used first because a view that is still GONE has width 0 before its first
    // layout. With a width of 60, the mark's left edge is the tap x minus 30.
    int width = getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
    int height = getLayoutParams().height > 0 ? getLayoutParams().height : getHeight();
    setX(point.x - width / 2f);
    setY(point.y - height / 2f);
    setImageResource(R.drawable.focus_focusing);
    setVisibility(VISIBLE);
    // Drops an earlier tap's hide timer so it cannot hide this new mark early.
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new FocusImageHideTaskOne(this), 3500L);
  }

  @Override
  public void onFocusSuccess() {
    setImageResource(R.drawable.focus_focused);
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new FocusImageHideTaskTwo(this), 1000L);
  }

  @Override
  public void onFocusFailed() {
    setImageResource(R.drawable.focus_failed);
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new FocusImageHideTaskThree(this), 1000L);
  }
}

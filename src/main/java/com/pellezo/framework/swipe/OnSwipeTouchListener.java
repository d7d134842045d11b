/*
 * Callback handed a raw MotionEvent, returning a boolean to its caller.
 */
package com.pellezo.framework.swipe;

import android.view.MotionEvent;

public interface OnSwipeTouchListener {
    boolean onTouch(MotionEvent motionEvent);
}

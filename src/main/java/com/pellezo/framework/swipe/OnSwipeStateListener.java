/*
 * Callback for state changes, with a flag telling surface from bottom view.
 */
package com.pellezo.framework.swipe;

public interface OnSwipeStateListener {
    void onStateChanged(SwipeLayout swipeLayout, boolean surface);
}

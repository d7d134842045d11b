/*
 * Callback interface handed the SwipeLayout that raised a swipe event.
 */
package com.pellezo.framework.swipe;

public interface OnSwipeEventListener {
    void onSwipeEvent(SwipeLayout swipeLayout);
}

/*
 * Lifecycle callbacks for a SwipeLayout swipe. SwipeDragCallback calls onSwipeDragging on each
 * listener with the release velocities.
 */
package com.pellezo.framework.swipe;

public interface SwipeListener {
    void onSwipeClosed(SwipeLayout swipeLayout);

    void onSwipeDragging(SwipeLayout swipeLayout, float xvel, float yvel);

    void onSwipeOpened(SwipeLayout swipeLayout);

    void onSwipePositionChanged(SwipeLayout swipeLayout, int leftOffset, int topOffset);

    void onSwipeReleased(SwipeLayout swipeLayout);

    void onSwipeStart(SwipeLayout swipeLayout);
}

/*
 * Turns gestures on a SwipeLayout into actions: a long press triggers the layout's long click, and
 * taps go to handleTap. When a state listener is set, a single tap waits until a double tap is
 * ruled out. A double tap reports whether it landed on the surface view rather than strictly
 * inside the bottom view's bounds.
 */
package com.pellezo.framework.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeLayout swipeLayout;

    SwipeGestureListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     * Returning true claims the gesture, so that the later tap and long-press callbacks are
     * delivered.
     */
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
        if (this.swipeLayout.stateListener != null) {
            ViewGroup bottomView = this.swipeLayout.getBottomView();
            ViewGroup surView = this.swipeLayout.getSurfaceView();
            ViewGroup target = surView;
            // Points exactly on the bottom view's edges count as the surface.
            if (e.getX() > ((float) bottomView.getLeft()) && e.getX() < ((float) bottomView.getRight()) && e.getY() > ((float) bottomView.getTop()) && e.getY() < ((float) bottomView.getBottom())) {
                target = bottomView;
            }
            this.swipeLayout.stateListener.onStateChanged(this.swipeLayout, target == surView);
        }
        return true;
    }

    public void onLongPress(MotionEvent e) {
        this.swipeLayout.performLongClick();
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // Without a state listener there is no double tap to rule out, so the tap is handled at
        // once. Otherwise onSingleTapConfirmed handles it, so each tap is handled exactly once.
        if (this.swipeLayout.stateListener == null) {
            this.swipeLayout.handleTap(e);
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.swipeLayout.stateListener != null) {
            this.swipeLayout.handleTap(e);
        }
        return true;
    }
}

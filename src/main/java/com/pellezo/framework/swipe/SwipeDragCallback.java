/*
 * Drives the two children of a SwipeLayout, the surface view and the bottom view, through
 * ViewDragHelper. Either child may be captured, and each is clamped according to the layout's
 * dragEdge, dragDistance and showMode. The movement of one child is mirrored onto the other, and a
 * release is routed to the layout's settle methods. It reads those package fields directly rather
 * than through accessors. After every position change it calls onSurfaceLayouted, then
 * onSurfaceMoved, then invalidate, in that order.
 */
package com.pellezo.framework.swipe;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import java.util.Iterator;

class SwipeDragCallback extends ViewDragHelper.Callback {
    final SwipeLayout swipeLayout;

    SwipeDragCallback(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // ViewDragHelper uses this range when deciding whether a child may be dragged along this
        // axis and when timing a settle; the same dragDistance is returned for the vertical axis
        // too.
        return this.swipeLayout.dragDistance;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // The surface is pinned to the left padding for the Top and Bottom edges; for Left and
        // Right it moves between the padding and the padding plus or minus dragDistance. For
        // example, with padding 0, dragDistance 200 and the Left edge, a requested left of 250
        // becomes 200 and -30 becomes 0.
        if (child == this.swipeLayout.getSurfaceView()) {
            switch (this.swipeLayout.dragEdge) {
                case Top:
                case Bottom:
                    left = this.swipeLayout.getPaddingLeft();
                    break;
                case Left:
                    if (left < this.swipeLayout.getPaddingLeft()) {
                        left = this.swipeLayout.getPaddingLeft();
                    } else if (left > this.swipeLayout.getPaddingLeft() + this.swipeLayout.dragDistance) {
                        left = this.swipeLayout.getPaddingLeft() + this.swipeLayout.dragDistance;
                    }
                    break;
                case Right:
                    // The Right edge mirrors Left: the surface may only slide leftward, so with
                    // padding 0 and dragDistance 200 a request of -250 becomes -200 and 15 becomes
                    // 0.
                    if (left > this.swipeLayout.getPaddingLeft()) {
                        left = this.swipeLayout.getPaddingLeft();
                    } else if (left < this.swipeLayout.getPaddingLeft() - this.swipeLayout.dragDistance) {
                        left = this.swipeLayout.getPaddingLeft() - this.swipeLayout.dragDistance;
                    }
                    break;
            }
        } else if (child == this.swipeLayout.getBottomView()) {
            switch (this.swipeLayout.dragEdge) {
                case Top:
                case Bottom:
                    left = this.swipeLayout.getPaddingLeft();
                    break;
                case Left:
                    // In PullOut the bottom view lies left of the surface, so its left edge may
                    // not pass the padding; in other modes the proposed left is returned
                    // unchanged.
                    if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut && left > this.swipeLayout.getPaddingLeft()) {
                        left = this.swipeLayout.getPaddingLeft();
                    }
                    break;
                case Right:
                    // In PullOut the bottom view's left stays at or right of the width minus
                    // dragDistance; for example, width 1080 and distance 200 keep it at 880 or
                    // more.
                    if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut && left < this.swipeLayout.getMeasuredWidth() - this.swipeLayout.dragDistance) {
                        left = this.swipeLayout.getMeasuredWidth() - this.swipeLayout.dragDistance;
                    }
                    break;
            }
        }
        return left;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // Every registered SwipeListener hears the release velocities before the layout decides
        // how to settle.
        Iterator iterator = this.swipeLayout.swipeListeners.iterator();
        while (iterator.hasNext()) {
            ((SwipeListener) iterator.next()).onSwipeDragging(this.swipeLayout, xvel, yvel);
        }
        // A surface release goes to surfaceReleased; a bottom view release depends on the show
        // mode, and a release in any other case only invalidates.
        if (releasedChild == this.swipeLayout.getSurfaceView()) {
            this.swipeLayout.surfaceReleased(xvel, yvel);
        } else if (releasedChild == this.swipeLayout.getBottomView()) {
            if (this.swipeLayout.getShowMode() == SwipeLayout.ShowMode.PullOut) {
                this.swipeLayout.bottomPullOutReleased(xvel, yvel);
            } else if (this.swipeLayout.getShowMode() == SwipeLayout.ShowMode.LayDown) {
                this.swipeLayout.onLayDownReleased(xvel, yvel);
            }
        }
        this.swipeLayout.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // The surface bounds are read before this method moves anything. When the surface itself
        // was dragged, ViewDragHelper has already offset it, so these are its moved bounds; when
        // the bottom view was dragged, they are the surface's bounds before the correction below.
        int oldL = this.swipeLayout.getSurfaceView().getLeft();
        int oldR = this.swipeLayout.getSurfaceView().getRight();
        int oldT = this.swipeLayout.getSurfaceView().getTop();
        int oldB = this.swipeLayout.getSurfaceView().getBottom();
        Rect rect;
        if (changedView == this.swipeLayout.getSurfaceView()) {
            // In PullOut the bottom view is shifted by the same delta along the drag axis, so both
            // children slide together.
            if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
                if (this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Left || this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Right) {
                    this.swipeLayout.getBottomView().offsetLeftAndRight(dx);
                } else {
                    this.swipeLayout.getBottomView().offsetTopAndBottom(dy);
                }
            }
        } else if (changedView == this.swipeLayout.getBottomView()) {
            // Dragging the bottom view in PullOut carries the surface along on both axes; the
            // clamp methods keep the unused axis at the padding, so its delta stays 0 once it is
            // there.
            if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
                this.swipeLayout.getSurfaceView().offsetLeftAndRight(dx);
                this.swipeLayout.getSurfaceView().offsetTopAndBottom(dy);
            } else {
                // In other modes the bottom view is snapped back to the rect that
                // computeBottomRect gives for the edge, which undoes its own drag.
                rect = this.swipeLayout.computeBottomRect(this.swipeLayout.dragEdge);
                this.swipeLayout.getBottomView().layout(rect.left, rect.top, rect.right, rect.bottom);
                // Keep the bottom view in place and move the surface view by the drag delta, clamped to its start position
                int newLeft = this.swipeLayout.getSurfaceView().getLeft() + dx;
                int newTop = this.swipeLayout.getSurfaceView().getTop() + dy;
                // Only the starting side is clamped here. For example, with the Left edge and
                // padding 0, a surface left of 10 and a dx of -30 gives -20, which is reset to 0.
                if (this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Left && newLeft < this.swipeLayout.getPaddingLeft()) {
                    newLeft = this.swipeLayout.getPaddingLeft();
                } else if (this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Right && newLeft > this.swipeLayout.getPaddingLeft()) {
                    newLeft = this.swipeLayout.getPaddingLeft();
                } else if (this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Top && newTop < this.swipeLayout.getPaddingTop()) {
                    newTop = this.swipeLayout.getPaddingTop();
                } else if (this.swipeLayout.dragEdge == SwipeLayout.DragEdge.Bottom && newTop > this.swipeLayout.getPaddingTop()) {
                    newTop = this.swipeLayout.getPaddingTop();
                }
                // The surface is laid out at the layout's full measured size from the new origin.
                this.swipeLayout.getSurfaceView().layout(newLeft, newTop, this.swipeLayout.getMeasuredWidth() + newLeft, this.swipeLayout.getMeasuredHeight() + newTop);
            }
        }
        // Both hooks run for every changed view, with the bounds captured at the start of this
        // method.
        this.swipeLayout.onSurfaceLayouted(oldL, oldT, oldR, oldB);
        this.swipeLayout.onSurfaceMoved(oldL, oldT, dx, dy);
        this.swipeLayout.invalidate();
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the layout's two children can be captured, so no other child can be dragged.
        return child == this.swipeLayout.getSurfaceView() || child == this.swipeLayout.getBottomView();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return this.swipeLayout.dragDistance;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The vertical clamp for the surface mirrors the horizontal one: Top allows the padding up
        // to the padding plus dragDistance, Bottom allows the padding minus dragDistance up to the
        // padding, and the horizontal edges pin top to the padding.
        if (child == this.swipeLayout.getSurfaceView()) {
            switch (this.swipeLayout.dragEdge) {
                case Bottom:
                    if (top < this.swipeLayout.getPaddingTop() - this.swipeLayout.dragDistance) {
                        top = this.swipeLayout.getPaddingTop() - this.swipeLayout.dragDistance;
                    } else if (top > this.swipeLayout.getPaddingTop()) {
                        top = this.swipeLayout.getPaddingTop();
                    }
                    break;
                case Top:
                    if (top < this.swipeLayout.getPaddingTop()) {
                        top = this.swipeLayout.getPaddingTop();
                    } else if (top > this.swipeLayout.getPaddingTop() + this.swipeLayout.dragDistance) {
                        top = this.swipeLayout.getPaddingTop() + this.swipeLayout.dragDistance;
                    }
                    break;
                case Right:
                case Left:
                    top = this.swipeLayout.getPaddingTop();
                    break;
            }
        } else {
            // Every child other than the surface is treated as the bottom view here.
            switch (this.swipeLayout.dragEdge) {
                case Bottom:
                    // In PullOut the bottom view's top stays at or below the height minus
                    // dragDistance; for example, height 300 and distance 120 keep it at 180 or
                    // more.
                    if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
                        if (top < this.swipeLayout.getMeasuredHeight() - this.swipeLayout.dragDistance) {
                            top = this.swipeLayout.getMeasuredHeight() - this.swipeLayout.dragDistance;
                        }
                    } else if (this.swipeLayout.getSurfaceView().getTop() + dy >= this.swipeLayout.getPaddingTop()) {
                        top = this.swipeLayout.getPaddingTop();
                    } else if (this.swipeLayout.getSurfaceView().getTop() + dy <= this.swipeLayout.getPaddingTop() - this.swipeLayout.dragDistance) {
                        top = this.swipeLayout.getPaddingTop() - this.swipeLayout.dragDistance;
                    }
                    break;
                case Top:
                    // In PullOut the bottom view may not move below the top padding.
                    if (this.swipeLayout.showMode == SwipeLayout.ShowMode.PullOut) {
                        if (top > this.swipeLayout.getPaddingTop()) {
                            top = this.swipeLayout.getPaddingTop();
                        }
                    } else if (this.swipeLayout.getSurfaceView().getTop() + dy < this.swipeLayout.getPaddingTop()) {
                        top = this.swipeLayout.getPaddingTop();
                    } else if (this.swipeLayout.getSurfaceView().getTop() + dy > this.swipeLayout.getPaddingTop() + this.swipeLayout.dragDistance) {
                        top = this.swipeLayout.getPaddingTop() + this.swipeLayout.dragDistance;
                    }
                    break;
                case Right:
                case Left:
                    top = this.swipeLayout.getPaddingTop();
                    break;
            }
        }
        return top;
    }
}

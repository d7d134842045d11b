/*
 * Lets the user drag vertically to resize the caption area of the picture viewer. A touch-down
 * records the finger's start position and the starting height, and each move passes the distance
 * dragged to the activity's changeContentHeight.
 */
package com.pellezo.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pellezo.me.common.Common;

class DragTouchListener implements View.OnTouchListener {
    final MommentPicActivity activity;

    DragTouchListener(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions are ignored.
        switch (event.getAction()) {
            case 0:
                this.activity.downY = (int) event.getRawY();
                // -1 is MATCH_PARENT, which has no pixel value, so the measured height of the text
                // is used as the starting height instead.
                if (this.activity.contentLayoutParams.height != -1) {
                    this.activity.downHeight = this.activity.contentLayoutParams.height;
                    break;
                }
                this.activity.downHeight = Common.getViewSize(this.activity.contentText)[1];
                break;
            case 2:
                // The delta is positive when the finger moves up: a touch-down at y 500 followed
                // by a move to 440 passes 60.
                this.activity.changeContentHeight(this.activity.downY - ((int) event.getRawY()));
                break;
        }
        // Returning false does not consume the event, so the view's own touch handling still runs.
        return false;
    }
}

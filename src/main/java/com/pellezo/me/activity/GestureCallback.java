/*
 * Turns flings on the main activity into panel switches: a mostly leftward fling opens the moment
 * view and a mostly upward one opens the friend panel.
 */
package com.pellezo.me.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pellezo.framework.utils.MyLog;

public class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    public GestureCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        MyLog.d(MainActivity.TAG, "onFling: " + e1.toString() + e1.toString());
        MyLog.d(MainActivity.TAG, "X1: " + e1.getX() + "Y1:" + e1.getY());
        MyLog.d(MainActivity.TAG, "X2: " + e2.getX() + "Y2:" + e2.getY());

        // Start minus end, so a positive X means the finger moved left and a positive Y means it
        // moved up.
        float XScale = e1.getX() - e2.getX();
        float YScale = e1.getY() - e2.getY();
        // 向右下方滑动时不处理
        if (XScale <= 0 && YScale <= 0) {
            return true;
        } else {
            float valueX = Math.abs(XScale);
            float valueY = Math.abs(YScale);

            // Example: start (300,400) and end (200,380) give XScale 100 and YScale 20, so the
            // left branch runs; a tie between axes goes to the horizontal branch, and moves of 5
            // pixels or less trigger nothing.
            if (XScale > 0 && valueX >= valueY && valueX > 5 && Math.abs(velocityX) > 0) {
                MyLog.i("滑动", "向左滑动");
                activity.showPellezoMoment();
            } else if (YScale > 0 && valueY >= valueX && valueY > 5 && Math.abs(velocityX) > 0) {
                MyLog.i("滑动", "向上滑动");
                activity.showFriendPanel();
            }
            // Every fling that reaches here is reported as consumed, even when neither branch
            // fired.
            return true;
        }
    }
}

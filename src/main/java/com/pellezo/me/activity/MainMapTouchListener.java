/*
 * Routes every touch on the map view to the activity's gesture detector and returns its result, so
 * an event counts as consumed only when the detector handles it.
 */
package com.pellezo.me.activity;

import android.view.MotionEvent;
import android.view.View;

class MainMapTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainMapTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}

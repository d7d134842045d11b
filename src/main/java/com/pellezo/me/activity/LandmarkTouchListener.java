/*
 * Logs the content view's current vertical position on every touch and returns false, so the touch
 * is not consumed and normal handling still runs.
 */
package com.pellezo.me.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pellezo.framework.utils.MyLog;

class LandmarkTouchListener implements View.OnTouchListener {
    final LandmarkActivity activity;

    LandmarkTouchListener(LandmarkActivity landmarkActivity) {
        this.activity = landmarkActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MyLog.i(this.activity.tag, this.activity.contentView.getY() + "");
        return false;
    }
}

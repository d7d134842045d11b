/*
 * Tracks device tilt from the orientation sensor and snaps it to the nearest quarter turn. It also
 * keeps a latched copy, so a reader sees the rotation from the moment latchRotation was called
 * rather than the live value.
 */
package com.pellezo.framework.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

class RotationListener extends OrientationEventListener {
    private int currentRotation;
    private int latchedRotation;

    public RotationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Snaps degrees to 0, 90, 180 or 270 using 90-degree sectors centered on each. For example,
     * 100 gives 90, 330 gives 0 and 226 gives 270.
     */
    private int computeRotation(int orientation) {
        int i;
        if ((orientation > 315) || (orientation <= 45)) {
            i = 0;
        }
        else if ((orientation > 45) && (orientation <= 135)) {
            i = 90;
        }
        else if ((orientation > 135) && (orientation <= 225)) {
            i = 180;
        }
        else {
            if ((orientation <= 225) || (orientation > 315))
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            i = 270;
        }
        return i;
    }

    public void latchRotation() {
        this.latchedRotation = this.currentRotation;
    }

    public int getLatchedRotation() {
        return this.latchedRotation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 means the device is lying flat, so the last known rotation is kept.
        if (orientation == -1) return;
        this.currentRotation = computeRotation(orientation);
    }
}

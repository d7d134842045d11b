/*
 * Eases animation progress so it moves fastest at the start and end and slowest at the midpoint,
 * with two square-root curves meeting at (0.5, 0.5).
 */
package com.pellezo.framework.widget.loading;

import android.view.animation.Interpolator;

public class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    public HesitateInterpolator() {

    }

    @Override
    public float getInterpolation(float input) {

        if (input < 0.5f) {
            // Example: 0.125 gives 0.5*sqrt(0.25) = 0.25.
            return 0.5f * (float) (Math.pow(input * 2.0f, POW));
        } else {
            return -0.5f * (float) Math.pow((1 - input) * 2.0f, POW) + 1;
        }

    }
}

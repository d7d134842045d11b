/*
 * Holds a LandmarkActivity reference as a Token implementation and declares no methods of its own.
 */
package com.pellezo.me.activity;

import com.pellezo.me.callback.Token;

class LandmarkListener implements Token {
    final LandmarkActivity activity;

    LandmarkListener(LandmarkActivity landmarkActivity) {
        this.activity = landmarkActivity;
    }
}

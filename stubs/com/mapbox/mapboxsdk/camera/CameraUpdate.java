/*
 * Stand-in for the Mapbox GL renderer's CameraUpdate: a camera move that MapView applies
 * (moveCamera, easeCamera, animateCamera).
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {

    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    /** The position that the move ends at. */
    public CameraPosition getCameraPosition() {
        return position;
    }
}

/*
 * Stand-in for the Mapbox GL renderer's CameraUpdateFactory: makes CameraUpdate moves.
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}

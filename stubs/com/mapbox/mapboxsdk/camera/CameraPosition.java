/*
 * Stand-in for the Mapbox GL renderer's CameraPosition: the map's centre, zoom, bearing and
 * tilt, made with its Builder.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Holds a fixed camera position. The Builder stores each value exactly as given, and any value it
 * never sets builds as a null target or 0.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition [target=" + target + ", zoom=" + zoom + ", bearing=" + bearing + ", tilt=" + tilt + "]";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float bearing;
        private float tilt;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}

/*
 * Stand-in for the Mapbox GL renderer's MarkerOptions: what MapView.addMarker makes a Marker
 * from.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {

    LatLng position;
    Icon icon;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The marker these options describe (MapView gives it an id when it adds it). */
    public Marker getMarker() {
        return new Marker(this);
    }
}
